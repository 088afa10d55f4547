/*
 * Gives each named string entry a fixed integer identifier that other code uses to refer to it;
 * the class itself holds no text. Most fields are constant variables set in their declarations,
 * and the Java compiler copies their values into any class compiled against them. The rest are
 * blank finals that get their numbers only when the static block runs during class initialization,
 * so every read of one of those goes through this class at runtime. The two forms interleave both
 * by name and by value, and no code here changes a field after initialization.
 */
package com.meta.home;

/**
 * Final, so no subclass can add or shadow entries. Every member is static, so callers use the
 * class name and never need an instance.
 */
public final class R$string {
    /**
     * An inline value like this is a constant expression. A caller compiled against 2131820544
     * keeps that literal in its own bytecode, so renumbering it here has no effect on that caller
     * until it is rebuilt. Reading it also never triggers this class's initialization.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    /**
     * The abc_ entries run from 2131820544 to 2131820570 with no gap, 27 numbers for these 27
     * fields, so each one is its predecessor plus one.
     */
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * This is the first blank final: it has no value at its declaration, so it is not a constant
     * variable, and it gets 2131820573 in the static block. It cannot serve as a switch case
     * label, and each read loads the field from this class at runtime.
     */
    public static final int account_bind_sure;
    public static final int account_change_phone_content;
    public static final int account_change_phone_title;
    public static final int account_unbind_content_error;
    public static final int account_unbind_phone_sure;
    public static final int account_unbind_qq_content;
    public static final int account_unbind_qq_title;
    public static final int account_unbind_qq_title_error;
    public static final int account_unbind_sure;
    public static final int account_unbind_wx_content;
    public static final int account_unbind_wx_title;
    public static final int account_unbind_wx_title_error;
    public static final int account_unisantall_qq;
    public static final int account_unisantall_wetchat;
    /**
     * Assigned 2131820648 below. The next field, the inline appbar_scrolling_view_behavior at
     * 2131820654, leaves 2131820649 to 2131820653 with no field in this class.
     */
    public static final int app_name;
    public static final int appbar_scrolling_view_behavior = 2131820654;
    /**
     * Jumps to 2131820750, which is 96 above the previous field. Values are ordered but not dense,
     * so adding a fixed offset to one ID does not reliably give another across such gaps.
     */
    public static final int bottom_sheet_behavior = 2131820750;
    public static final int boy = 2131820751;
    public static final int brvah_load_complete = 2131820752;
    public static final int brvah_load_end = 2131820753;
    public static final int brvah_load_failed = 2131820754;
    public static final int brvah_loading = 2131820755;
    public static final int btn_txt_submit = 2131820756;
    /**
     * Declared among inline fields but assigned in the static block. Declaration order and
     * assignment order are independent. The compiler only requires that each blank final be
     * assigned exactly once there, so deleting or duplicating its line below is a compile error.
     */
    public static final int cancel;
    public static final int change_model_game;
    public static final int change_model_study;
    public static final int character_counter_content_description = 2131820780;
    public static final int character_counter_overflowed_content_description = 2131820781;
    public static final int character_counter_pattern = 2131820782;
    public static final int chip_text = 2131820787;
    public static final int clear_text_end_icon_content_description = 2131820801;
    /**
     * The comm_ numbers skip 2131820809, 2131820861, 2131820862 and 2131820865, and jump from
     * 2131820812 to 2131820846. A skipped number simply has no name in this class.
     */
    public static final int comm_am = 2131820808;
    public static final int comm_day = 2131820810;
    public static final int comm_day_before_yesterday = 2131820811;
    public static final int comm_days_ago = 2131820812;
    public static final int comm_hour = 2131820846;
    public static final int comm_hour_ago = 2131820847;
    public static final int comm_hour_s = 2131820848;
    public static final int comm_just_now = 2131820849;
    public static final int comm_minute = 2131820850;
    public static final int comm_minute_ago = 2131820851;
    public static final int comm_minute_s = 2131820852;
    public static final int comm_month = 2131820853;
    public static final int comm_morning = 2131820854;
    public static final int comm_night = 2131820855;
    public static final int comm_noon = 2131820856;
    public static final int comm_num_days_ago = 2131820857;
    public static final int comm_num_hour_ago = 2131820858;
    public static final int comm_num_minute_ago = 2131820859;
    public static final int comm_num_second_ago = 2131820860;
    public static final int comm_pm = 2131820863;
    public static final int comm_second_ago = 2131820864;
    public static final int comm_year = 2131820866;
    public static final int comm_yesterday = 2131820867;
    public static final int common_webview_not_installed = 2131820872;
    public static final int confirm = 2131820911;
    public static final int create_your_recommend = 2131820919;
    public static final int error_icon_content_description = 2131820975;
    public static final int exposed_dropdown_menu_content_description = 2131820996;
    public static final int fab_transformation_scrim_behavior = 2131820997;
    public static final int fab_transformation_sheet_behavior = 2131820998;
    public static final int game_download_complete_desc = 2131821051;
    public static final int girl = 2131821068;
    public static final int go_back = 2131821071;
    public static final int go_play = 2131821075;
    /**
     * Gets 2131821082 in the static block, just before the inline guide_text_ run that starts at
     * 2131821083. Adjacent IDs can therefore still differ in whether callers inline them.
     */
    public static final int guide_next_step;
    public static final int guide_text_game_2_study_1 = 2131821083;
    public static final int guide_text_game_2_study_2 = 2131821084;
    public static final int guide_text_game_2_study_3 = 2131821085;
    public static final int guide_text_study_2_game_1 = 2131821086;
    public static final int guide_text_study_2_game_2 = 2131821087;
    public static final int guide_text_study_2_game_3 = 2131821088;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821093;
    /**
     * The home_ entries from 2131821095 to 2131821174 switch back and forth between the two forms.
     * For example, home_about_desc (2131821099, static block) sits next to home_about_title
     * (2131821100, inline).
     */
    public static final int home_12_under_age;
    public static final int home_12_until_20_age;
    public static final int home_20_until_30_age;
    public static final int home_30_more_age;
    public static final int home_about_desc;
    public static final int home_about_title = 2131821100;
    public static final int home_about_us = 2131821101;
    public static final int home_about_version;
    public static final int home_account_auth;
    public static final int home_account_bind = 2131821104;
    public static final int home_account_bind_phone = 2131821105;
    public static final int home_account_bind_qq = 2131821106;
    public static final int home_account_bind_wx = 2131821107;
    public static final int home_account_unbind;
    public static final int home_adolescent_model = 2131821109;
    public static final int home_beauty = 2131821110;
    public static final int home_classify = 2131821111;
    public static final int home_click_to_start_game;
    public static final int home_customer_service = 2131821113;
    public static final int home_finish = 2131821114;
    /**
     * Gets 2131821116 in the static block. 2131821115, between home_finish and this field, belongs
     * to no field here, and home_game_search_hint continues inline at 2131821118.
     */
    public static final int home_game;
    public static final int home_game_search_hint = 2131821118;
    public static final int home_generating_your_custom_page;
    public static final int home_go_auth;
    public static final int home_handsome_boy = 2131821121;
    public static final int home_here;
    public static final int home_i_know;
    public static final int home_lbl_guide_skip;
    public static final int home_main_recommend = 2131821125;
    public static final int home_main_strategy = 2131821126;
    public static final int home_massive_game;
    public static final int home_next_step = 2131821128;
    public static final int home_people_have_played = 2131821130;
    public static final int home_perfect_info = 2131821131;
    public static final int home_played = 2131821132;
    public static final int home_privacy_agreement;
    public static final int home_rank_default_name = 2131821134;
    public static final int home_rank_download;
    public static final int home_rank_forward;
    public static final int home_rank_hot;
    /**
     * These four take the consecutive numbers 2131821138 to 2131821141 in the static block. Their
     * suffixes are part of the names only, and nothing in this class ties them to any other
     * numeric value.
     */
    public static final int home_rank_net_error_0;
    public static final int home_rank_net_error_2;
    public static final int home_rank_net_error_4;
    public static final int home_rank_net_error_else;
    public static final int home_rank_new;
    /**
     * A blank final set to 2131821143, while its neighbour below is inline at 2131821144. A switch
     * over both can list only the second as a case label; the ten_thousand pair at 2131821147 and
     * 2131821148 behaves the same way.
     */
    public static final int home_rank_people_hundred_million_played;
    public static final int home_rank_people_hundred_million_subscribe = 2131821144;
    public static final int home_rank_people_played;
    public static final int home_rank_people_subscribe;
    public static final int home_rank_people_ten_thousand_played;
    public static final int home_rank_people_ten_thousand_subscribe = 2131821148;
    public static final int home_rank_rating;
    public static final int home_rank_up;
    public static final int home_ranking = 2131821151;
    public static final int home_real_name_auth = 2131821152;
    public static final int home_real_name_login;
    public static final int home_real_name_need_auth;
    public static final int home_real_name_need_auth2;
    public static final int home_real_name_need_login;
    public static final int home_real_name_notice;
    public static final int home_real_name_show_detail;
    public static final int home_real_name_unauth;
    public static final int home_recommend_game = 2131821160;
    public static final int home_settings_real_name_done;
    public static final int home_skip = 2131821162;
    public static final int home_space_manager = 2131821163;
    public static final int home_super_fun;
    public static final int home_title_setting = 2131821165;
    public static final int home_to_close;
    public static final int home_to_open;
    public static final int home_today_update_game_num;
    public static final int home_user_agreement;
    public static final int home_user_logout = 2131821170;
    public static final int home_user_set_account = 2131821171;
    public static final int home_you_are = 2131821172;
    public static final int home_your_age = 2131821173;
    public static final int home_your_download;
    /**
     * The inline form resumes after the home_ run. Every field from here to youths_time is inline
     * except logout_fail, logout_success, offer_voucher_use_condition and the three
     * protocol_content entries.
     */
    public static final int icon_content_description = 2131821179;
    public static final int load_fail_check_net = 2131821204;
    public static final int load_fail_click_retry = 2131821205;
    public static final int load_successed = 2131821206;
    public static final int loading = 2131821207;
    public static final int loading_view_no_data = 2131821209;
    public static final int logoff_des = 2131821218;
    public static final int logout_cancel = 2131821224;
    /**
     * logout_fail and logout_success, at 2131821225 and 2131821226, are blank finals between the
     * inline logout_cancel at 2131821224 and logout_sure at 2131821227.
     */
    public static final int logout_fail;
    public static final int logout_success;
    public static final int logout_sure = 2131821227;
    public static final int logout_title = 2131821228;
    public static final int msg_net_error = 2131821317;
    public static final int msg_net_not_available = 2131821318;
    public static final int msg_system_error = 2131821319;
    public static final int msg_system_error_and_code = 2131821320;
    /**
     * The mtrl_ entries occupy 2131821321 through 2131821354 with no gaps: 34 inline constants in
     * a row, each one more than the line before.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821321;
    public static final int mtrl_chip_close_icon_content_description = 2131821322;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821323;
    public static final int mtrl_picker_a11y_next_month = 2131821324;
    public static final int mtrl_picker_a11y_prev_month = 2131821325;
    public static final int mtrl_picker_announce_current_selection = 2131821326;
    public static final int mtrl_picker_cancel = 2131821327;
    public static final int mtrl_picker_confirm = 2131821328;
    public static final int mtrl_picker_date_header_selected = 2131821329;
    public static final int mtrl_picker_date_header_title = 2131821330;
    public static final int mtrl_picker_date_header_unselected = 2131821331;
    public static final int mtrl_picker_day_of_week_column_header = 2131821332;
    public static final int mtrl_picker_invalid_format = 2131821333;
    public static final int mtrl_picker_invalid_format_example = 2131821334;
    public static final int mtrl_picker_invalid_format_use = 2131821335;
    public static final int mtrl_picker_invalid_range = 2131821336;
    public static final int mtrl_picker_navigate_to_year_description = 2131821337;
    public static final int mtrl_picker_out_of_range = 2131821338;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821339;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821340;
    public static final int mtrl_picker_range_header_selected = 2131821341;
    public static final int mtrl_picker_range_header_title = 2131821342;
    public static final int mtrl_picker_range_header_unselected = 2131821343;
    public static final int mtrl_picker_save = 2131821344;
    public static final int mtrl_picker_text_input_date_hint = 2131821345;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821346;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821347;
    public static final int mtrl_picker_text_input_day_abbr = 2131821348;
    public static final int mtrl_picker_text_input_month_abbr = 2131821349;
    public static final int mtrl_picker_text_input_year_abbr = 2131821350;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821351;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821352;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821353;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821354;
    public static final int next = 2131821375;
    public static final int no_interesting_guide_des = 2131821380;
    public static final int no_more = 2131821383;
    public static final int no_more_data = 2131821384;
    public static final int no_notice = 2131821386;
    public static final int offer_voucher_use = 2131821405;
    /**
     * Set to 2131821406 in the static block, one above the inline offer_voucher_use. The two share
     * a prefix but not a binding form.
     */
    public static final int offer_voucher_use_condition;
    public static final int open = 2131821409;
    public static final int password_toggle_content_description = 2131821413;
    public static final int path_password_eye = 2131821414;
    public static final int path_password_eye_mask_strike_through = 2131821415;
    public static final int path_password_eye_mask_visible = 2131821416;
    public static final int path_password_strike_through = 2131821417;
    public static final int permission_dialog_btn = 2131821425;
    public static final int permission_dialog_first = 2131821426;
    public static final int permission_dialog_second = 2131821427;
    public static final int permission_dialog_third = 2131821428;
    public static final int permission_dialog_title = 2131821429;
    public static final int please_select = 2131821479;
    public static final int post_comment = 2131821482;
    public static final int protocol_agree = 2131821488;
    public static final int protocol_and = 2131821489;
    /**
     * Of the protocol_ run from 2131821488 to 2131821497, only these three content entries, at
     * 2131821490 to 2131821492, are blank finals.
     */
    public static final int protocol_content;
    public static final int protocol_content2;
    public static final int protocol_content_3;
    public static final int protocol_nope_finish = 2131821493;
    public static final int protocol_personal = 2131821494;
    public static final int protocol_think_again = 2131821495;
    public static final int protocol_title = 2131821496;
    public static final int protocol_user = 2131821497;
    public static final int quik_click_hint = 2131821521;
    public static final int refresh = 2131821608;
    public static final int retry = 2131821620;
    public static final int retry_load = 2131821621;
    public static final int retry_loading = 2131821622;
    public static final int search_menu_title = 2131821642;
    public static final int skip = 2131821672;
    public static final int status_bar_notification_info_overflow = 2131821681;
    public static final int study_change = 2131821707;
    public static final int study_goto_launcher = 2131821708;
    public static final int study_recent_open = 2131821709;
    public static final int study_recommend_study = 2131821710;
    public static final int user_personal_protocol_tips = 2131821850;
    public static final int view = 2131821874;
    /**
     * After 2131821901 comes a gap of fourteen numbers before the withdraw_record_ run, which
     * covers 2131821916 to 2131821922.
     */
    public static final int withdraw_big_wechat_guide = 2131821901;
    public static final int withdraw_record_alipay_title = 2131821916;
    public static final int withdraw_record_arrival = 2131821917;
    public static final int withdraw_record_big_grant = 2131821918;
    public static final int withdraw_record_grant = 2131821919;
    public static final int withdraw_record_send_back = 2131821920;
    public static final int withdraw_record_verifying = 2131821921;
    public static final int withdraw_record_wechat_title = 2131821922;
    /**
     * The last four fields hold the highest values in this class, 2131821934 to 2131821937, and
     * all four are inline.
     */
    public static final int youths_chengzhang = 2131821934;
    public static final int youths_lock = 2131821935;
    public static final int youths_shaixuan = 2131821936;
    public static final int youths_time = 2131821937;

    static {
        // Runs once, when the class is first initialized, and gives each of the 70 blank finals
        // its only value. A read from within that same initialization would see the default 0.
        // Every right-hand side is a literal, so the block has nothing that can fail partway.
        account_bind_sure = 2131820573;
        account_change_phone_content = 2131820574;
        account_change_phone_title = 2131820575;
        account_unbind_content_error = 2131820617;
        account_unbind_phone_sure = 2131820618;
        account_unbind_qq_content = 2131820619;
        account_unbind_qq_title = 2131820620;
        account_unbind_qq_title_error = 2131820621;
        account_unbind_sure = 2131820622;
        account_unbind_wx_content = 2131820623;
        account_unbind_wx_title = 2131820624;
        account_unbind_wx_title_error = 2131820625;
        account_unisantall_qq = 2131820626;
        account_unisantall_wetchat = 2131820627;
        // app_name sits outside the account_ run. The account_ values end at 2131820627, and this
        // one is 21 higher.
        app_name = 2131820648;
        cancel = 2131820775;
        change_model_game = 2131820778;
        change_model_study = 2131820779;
        guide_next_step = 2131821082;
        // The four home_ entries with digits in their names take 2131821095 to 2131821098, in
        // declaration order.
        home_12_under_age = 2131821095;
        home_12_until_20_age = 2131821096;
        home_20_until_30_age = 2131821097;
        home_30_more_age = 2131821098;
        home_about_desc = 2131821099;
        home_about_version = 2131821102;
        home_account_auth = 2131821103;
        home_account_unbind = 2131821108;
        home_click_to_start_game = 2131821112;
        home_game = 2131821116;
        home_generating_your_custom_page = 2131821119;
        home_go_auth = 2131821120;
        home_here = 2131821122;
        home_i_know = 2131821123;
        home_lbl_guide_skip = 2131821124;
        home_massive_game = 2131821127;
        home_privacy_agreement = 2131821133;
        home_rank_download = 2131821135;
        home_rank_forward = 2131821136;
        home_rank_hot = 2131821137;
        home_rank_net_error_0 = 2131821138;
        home_rank_net_error_2 = 2131821139;
        home_rank_net_error_4 = 2131821140;
        home_rank_net_error_else = 2131821141;
        home_rank_new = 2131821142;
        // If this field were given 2131821144, it would equal the inline
        // home_rank_people_hundred_million_subscribe, and no comparison of the two IDs could tell
        // them apart.
        home_rank_people_hundred_million_played = 2131821143;
        home_rank_people_played = 2131821145;
        home_rank_people_subscribe = 2131821146;
        home_rank_people_ten_thousand_played = 2131821147;
        home_rank_rating = 2131821149;
        home_rank_up = 2131821150;
        home_real_name_login = 2131821153;
        home_real_name_need_auth = 2131821154;
        home_real_name_need_auth2 = 2131821155;
        home_real_name_need_login = 2131821156;
        home_real_name_notice = 2131821157;
        home_real_name_show_detail = 2131821158;
        home_real_name_unauth = 2131821159;
        home_settings_real_name_done = 2131821161;
        home_super_fun = 2131821164;
        home_to_close = 2131821166;
        home_to_open = 2131821167;
        home_today_update_game_num = 2131821168;
        home_user_agreement = 2131821169;
        home_your_download = 2131821174;
        logout_fail = 2131821225;
        logout_success = 2131821226;
        // The static block's values skip from 2131821226 to 2131821406 here. The numbers in
        // between belong to inline fields or to none.
        offer_voucher_use_condition = 2131821406;
        protocol_content = 2131821490;
        protocol_content2 = 2131821491;
        // Last assignment. Moving any of these into its declaration as an initializer would turn
        // that field into a compile-time constant, which changes how every caller compiled
        // afterwards reads it.
        protocol_content_3 = 2131821492;
    }
}
