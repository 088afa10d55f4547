/*
 * Holds int identifiers for string resources under the Android R-class convention, one public
 * static final field per name, so callers pass a field such as login_failed to Resources.getString
 * or Context.getString rather than writing the text inline. The class keeps no state and has no
 * methods. Each value is a compile-time constant, so the Java compiler copies the number into
 * every class that reads it. A caller compiled against one set of values keeps those numbers until
 * it is itself recompiled, and the fields can also serve as case labels in a switch.
 */
package com.meta.box.login;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but every field is static and no instance is ever needed to read them.
 */
public final class R$string {
    /**
     * Fields are sorted by name, and their values rise in the same order, from 2131820544 here to
     * 2131821922 on the last field. The first 27 entries run without a break, from 2131820544
     * through 2131820570.
     */
    public static final int abc_action_bar_home_description = 2131820544;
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
     * The value 2131820571 is skipped before this entry, and three more, 2131820573 to 2131820575,
     * are skipped before the next. Gaps like these appear throughout, so an ID cannot be worked
     * out from a neighbour by adding one, and every lookup has to go through the named field.
     */
    public static final int account_agree = 2131820572;
    /**
     * The 36 names sharing the account_destroy_ prefix hold consecutive values, 2131820576 to
     * 2131820611, with no gap between them.
     */
    public static final int account_destroy_apply_content = 2131820576;
    public static final int account_destroy_apply_destroy = 2131820577;
    public static final int account_destroy_apply_destroy_time = 2131820578;
    public static final int account_destroy_apply_info = 2131820579;
    public static final int account_destroy_apply_success = 2131820580;
    public static final int account_destroy_apply_title = 2131820581;
    public static final int account_destroy_apply_warn = 2131820582;
    public static final int account_destroy_cancel_destroy = 2131820583;
    public static final int account_destroy_cancel_success = 2131820584;
    public static final int account_destroy_code_send_failed = 2131820585;
    public static final int account_destroy_code_send_success = 2131820586;
    public static final int account_destroy_confirm = 2131820587;
    public static final int account_destroy_confirm_cancel = 2131820588;
    public static final int account_destroy_confirm_confirm = 2131820589;
    public static final int account_destroy_confirm_destroy = 2131820590;
    public static final int account_destroy_confirm_hint = 2131820591;
    public static final int account_destroy_confirm_info = 2131820592;
    public static final int account_destroy_confirm_knew = 2131820593;
    public static final int account_destroy_confirm_sure = 2131820594;
    public static final int account_destroy_countdown_time = 2131820595;
    public static final int account_destroy_destroy_cancel = 2131820596;
    public static final int account_destroy_dialog_hint = 2131820597;
    public static final int account_destroy_exception = 2131820598;
    public static final int account_destroy_failed = 2131820599;
    public static final int account_destroy_failed_reason = 2131820600;
    public static final int account_destroy_failed_retry = 2131820601;
    public static final int account_destroy_hint = 2131820602;
    public static final int account_destroy_input_code = 2131820603;
    public static final int account_destroy_need_bind = 2131820604;
    public static final int account_destroy_need_bind_hint = 2131820605;
    public static final int account_destroy_obtain_again = 2131820606;
    public static final int account_destroy_obtain_code = 2131820607;
    public static final int account_destroy_really = 2131820608;
    public static final int account_destroy_reject_login = 2131820609;
    public static final int account_destroy_verify_code_error = 2131820610;
    public static final int account_destroy_verify_phone = 2131820611;
    /**
     * This continues directly from 2131820611 above. After account_logoff_need_bind_phone at
     * 2131820615, the next value used is 2131820626, a jump of eleven.
     */
    public static final int account_logoff = 2131820612;
    public static final int account_logoff_dialog_des = 2131820613;
    public static final int account_logoff_dialog_title = 2131820614;
    public static final int account_logoff_need_bind_phone = 2131820615;
    /**
     * Field names are matched literally at compile time, so references must spell
     * account_unisantall_qq and account_unisantall_wetchat exactly as they appear here. Renaming
     * either field breaks every caller that names it.
     */
    public static final int account_unisantall_qq = 2131820626;
    public static final int account_unisantall_wetchat = 2131820627;
    public static final int album_name_all = 2131820635;
    public static final int app_name = 2131820648;
    public static final int appbar_scrolling_view_behavior = 2131820654;
    public static final int bind_phone = 2131820747;
    public static final int bottom_sheet_behavior = 2131820750;
    /**
     * These four brvah_ entries take the consecutive values 2131820752 to 2131820755. The value
     * 2131820756 goes to btn_txt_submit, which sorts next.
     */
    public static final int brvah_load_complete = 2131820752;
    public static final int brvah_load_end = 2131820753;
    public static final int brvah_load_failed = 2131820754;
    public static final int brvah_loading = 2131820755;
    public static final int btn_txt_submit = 2131820756;
    /**
     * Values in the button_ group are not contiguous: 2131820758 to 2131820760, then 2131820763
     * and 2131820764, then 2131820765 and 2131820766, then 2131820769 and 2131820770, and finally
     * 2131820772 and 2131820773. Names such as button_maxt_count and button_selected_defult must
     * be used exactly as spelled.
     */
    public static final int button_apply = 2131820758;
    public static final int button_apply_default = 2131820759;
    public static final int button_back = 2131820760;
    public static final int button_maxt_count = 2131820763;
    public static final int button_ok = 2131820764;
    public static final int button_original = 2131820765;
    public static final int button_preview = 2131820766;
    public static final int button_selected = 2131820769;
    public static final int button_selected_defult = 2131820770;
    public static final int button_sure = 2131820772;
    public static final int button_sure_default = 2131820773;
    /**
     * This is a separate entry from dialog_cancel (2131820931) and user_information_cancel
     * (2131821803). Switching a screen from one to another changes which stored text it shows,
     * even where the names look alike.
     */
    public static final int cancel = 2131820775;
    public static final int cancel_logoff = 2131820776;
    public static final int character_counter_content_description = 2131820780;
    public static final int character_counter_overflowed_content_description = 2131820781;
    public static final int character_counter_pattern = 2131820782;
    public static final int chip_text = 2131820787;
    /**
     * The eight choose_login_ names run consecutively from 2131820789 to 2131820796.
     */
    public static final int choose_login_desc = 2131820789;
    public static final int choose_login_guest_title = 2131820790;
    public static final int choose_login_hint = 2131820791;
    public static final int choose_login_user_choose_guest = 2131820792;
    public static final int choose_login_user_choose_user = 2131820793;
    public static final int choose_login_user_title = 2131820794;
    public static final int choose_login_warning_msg = 2131820795;
    public static final int choose_login_warning_title = 2131820796;
    public static final int clear_text_end_icon_content_description = 2131820801;
    public static final int code_is_empty = 2131820806;
    /**
     * After comm_am at 2131820808, the value 2131820809 is unused. comm_day and the next two
     * entries take 2131820810 to 2131820812, and comm_hour then jumps to 2131820846, leaving 33
     * values between them with no field here.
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
    /**
     * The comm_num_ entries occupy 2131820857 to 2131820860. comm_pm then follows at 2131820863,
     * so 2131820861 and 2131820862 are unused.
     */
    public static final int comm_num_days_ago = 2131820857;
    public static final int comm_num_hour_ago = 2131820858;
    public static final int comm_num_minute_ago = 2131820859;
    public static final int comm_num_second_ago = 2131820860;
    public static final int comm_pm = 2131820863;
    public static final int comm_second_ago = 2131820864;
    public static final int comm_year = 2131820866;
    public static final int comm_yesterday = 2131820867;
    public static final int common_webview_not_installed = 2131820872;
    /**
     * confirm (2131820911) and ok (2131821408) are distinct IDs from button_ok (2131820764) and
     * button_sure (2131820772). Code comparing a stored ID with == has to name the same field that
     * was stored.
     */
    public static final int confirm = 2131820911;
    public static final int dialog_cancel = 2131820931;
    public static final int empty_text = 2131820970;
    /**
     * Within the error_ names, error_over_count and error_over_count_default take 2131820978 and
     * 2131820979. error_over_original_count then skips to 2131820983, and the entries from there
     * to error_video_duration run without gaps up to 2131820988.
     */
    public static final int error_file_type = 2131820973;
    public static final int error_icon_content_description = 2131820975;
    public static final int error_no_video_activity = 2131820977;
    public static final int error_over_count = 2131820978;
    public static final int error_over_count_default = 2131820979;
    public static final int error_over_original_count = 2131820983;
    public static final int error_over_original_size = 2131820984;
    public static final int error_over_quality = 2131820985;
    public static final int error_type_conflict = 2131820986;
    public static final int error_under_quality = 2131820987;
    public static final int error_video_duration = 2131820988;
    public static final int exposed_dropdown_menu_content_description = 2131820996;
    public static final int fab_transformation_scrim_behavior = 2131820997;
    public static final int fab_transformation_sheet_behavior = 2131820998;
    public static final int go_back = 2131821071;
    public static final int go_play = 2131821075;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821093;
    public static final int icon_content_description = 2131821179;
    /**
     * The value for lbl_login_receiver_money, 2131821198, is followed by the load_ and loading
     * entries at 2131821204 to 2131821207 and 2131821209.
     */
    public static final int lbl_login_receiver_money = 2131821198;
    public static final int load_fail_check_net = 2131821204;
    public static final int load_fail_click_retry = 2131821205;
    public static final int load_successed = 2131821206;
    public static final int loading = 2131821207;
    public static final int loading_view_no_data = 2131821209;
    /**
     * The login_ entries take 2131821210 to 2131821212, skip 2131821213, and resume with
     * login_success at 2131821214 and login_we_chat_name at 2131821215.
     */
    public static final int login_delay_name = 2131821210;
    public static final int login_failed = 2131821211;
    public static final int login_phone_name = 2131821212;
    public static final int login_success = 2131821214;
    public static final int login_we_chat_name = 2131821215;
    public static final int logoff_continue = 2131821217;
    public static final int logoff_dialog_timer_des = 2131821219;
    public static final int logoff_finish = 2131821220;
    public static final int logoff_time = 2131821221;
    public static final int logoff_time_countdown = 2131821222;
    /**
     * The four msg_ entries end at 2131821320, and the mtrl_ block starts immediately at
     * 2131821321.
     */
    public static final int msg_net_error = 2131821317;
    public static final int msg_net_not_available = 2131821318;
    public static final int msg_system_error = 2131821319;
    public static final int msg_system_error_and_code = 2131821320;
    /**
     * These 34 mtrl_ names hold consecutive values from 2131821321 to 2131821354, the longest
     * unbroken run in the class after the phone_ block.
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
    public static final int network_unavailable = 2131821364;
    public static final int no_more = 2131821383;
    public static final int no_more_data = 2131821384;
    public static final int ok = 2131821408;
    public static final int open = 2131821409;
    public static final int password_toggle_content_description = 2131821413;
    public static final int path_password_eye = 2131821414;
    public static final int path_password_eye_mask_strike_through = 2131821415;
    public static final int path_password_eye_mask_visible = 2131821416;
    public static final int path_password_strike_through = 2131821417;
    /**
     * The phone_code_ entries (2131821430 to 2131821440) and the phone_login_ entries that follow
     * (2131821441 to 2131821465) form one unbroken run of 36 values. Names such as
     * phone_code_verifaction_again and phone_login_replace_hine must be spelled as they are here.
     */
    public static final int phone_code_bind_error = 2131821430;
    public static final int phone_code_bind_success = 2131821431;
    public static final int phone_code_is_visitor = 2131821432;
    public static final int phone_code_login_success = 2131821433;
    public static final int phone_code_send_success = 2131821434;
    public static final int phone_code_title = 2131821435;
    public static final int phone_code_update_error = 2131821436;
    public static final int phone_code_update_success = 2131821437;
    public static final int phone_code_verifaction_again = 2131821438;
    public static final int phone_code_verifaction_error = 2131821439;
    public static final int phone_code_verifaction_remind = 2131821440;
    public static final int phone_login_agree = 2131821441;
    public static final int phone_login_agree_and = 2131821442;
    public static final int phone_login_agree_personal_protocols = 2131821443;
    public static final int phone_login_agree_uer_protocols = 2131821444;
    public static final int phone_login_bind_phone = 2131821445;
    public static final int phone_login_bind_phone_hint = 2131821446;
    public static final int phone_login_by_phone = 2131821447;
    public static final int phone_login_continue_binding = 2131821448;
    public static final int phone_login_get_code_fail = 2131821449;
    public static final int phone_login_get_code_success = 2131821450;
    public static final int phone_login_get_privilege = 2131821451;
    public static final int phone_login_get_send_again = 2131821452;
    public static final int phone_login_get_send_time_count_down = 2131821453;
    public static final int phone_login_get_verifacation_code = 2131821454;
    public static final int phone_login_give_up = 2131821455;
    public static final int phone_login_input_new_phone = 2131821456;
    public static final int phone_login_input_phone = 2131821457;
    public static final int phone_login_length_contain_space = 2131821458;
    public static final int phone_login_phone_code_length = 2131821459;
    public static final int phone_login_privilege_desc = 2131821460;
    public static final int phone_login_register_remind = 2131821461;
    public static final int phone_login_replace_hine = 2131821462;
    public static final int phone_login_replace_phone = 2131821463;
    public static final int phone_login_toast_phone_again = 2131821464;
    public static final int phone_login_toast_phone_same = 2131821465;
    public static final int photo_grid_capture = 2131821466;
    public static final int post_comment = 2131821482;
    /**
     * The qq_ entries use 2131821515 to 2131821518, skip 2131821519, and end with qq_unbind_fail
     * at 2131821520. quik_click_hint then follows at 2131821521.
     */
    public static final int qq_bind_fail = 2131821515;
    public static final int qq_is_bind_other = 2131821516;
    public static final int qq_login_fail = 2131821517;
    public static final int qq_login_fail_data_null = 2131821518;
    public static final int qq_unbind_fail = 2131821520;
    public static final int quik_click_hint = 2131821521;
    public static final int refresh = 2131821608;
    public static final int retry = 2131821620;
    public static final int retry_load = 2131821621;
    public static final int retry_loading = 2131821622;
    public static final int search_menu_title = 2131821642;
    public static final int status_bar_notification_info_overflow = 2131821681;
    public static final int think_again = 2131821718;
    /**
     * user_head_add takes 2131821801 and 2131821802 is unused. The thirteen user_information_
     * names then run consecutively from 2131821803 to 2131821815.
     */
    public static final int user_head_add = 2131821801;
    public static final int user_information_cancel = 2131821803;
    public static final int user_information_error = 2131821804;
    public static final int user_information_ignore = 2131821805;
    public static final int user_information_local = 2131821806;
    public static final int user_information_name_end = 2131821807;
    public static final int user_information_name_phone_number = 2131821808;
    public static final int user_information_name_start = 2131821809;
    public static final int user_information_ok = 2131821810;
    public static final int user_information_qq = 2131821811;
    public static final int user_information_save_success = 2131821812;
    public static final int user_information_title = 2131821813;
    public static final int user_information_upload_error = 2131821814;
    public static final int user_information_wx = 2131821815;
    public static final int user_name_hint = 2131821847;
    public static final int user_null = 2131821848;
    public static final int view = 2131821874;
    /**
     * The wechat_ entries take 2131821885 to 2131821887, skip 2131821888, and end at 2131821889.
     */
    public static final int wechat_bind_fail = 2131821885;
    public static final int wechat_is_bind_other = 2131821886;
    public static final int wechat_login_fail = 2131821887;
    public static final int wechat_unbind_fail = 2131821889;
    /**
     * withdraw_big_wechat_guide sits at 2131821901. The seven withdraw_record_ entries then run
     * consecutively from 2131821916 to 2131821922, leaving fourteen values between them with no
     * field.
     */
    public static final int withdraw_big_wechat_guide = 2131821901;
    public static final int withdraw_record_alipay_title = 2131821916;
    public static final int withdraw_record_arrival = 2131821917;
    public static final int withdraw_record_big_grant = 2131821918;
    public static final int withdraw_record_grant = 2131821919;
    public static final int withdraw_record_send_back = 2131821920;
    public static final int withdraw_record_verifying = 2131821921;
    /**
     * This is the highest value in the class. The span from 2131820544 to 2131821922 covers 1379
     * possible values, and only 296 of them appear as fields here.
     */
    public static final int withdraw_record_wechat_title = 2131821922;
}
