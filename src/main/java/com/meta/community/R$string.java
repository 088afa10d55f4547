/*
 * Maps each named text entry to a fixed int identifier. Other code passes these ints wherever the
 * Android platform expects a string resource id, for example Context.getString(int) or
 * TextView.setText(int). There are no methods and no mutable state; every field is a public static
 * final int holding a compile-time constant. The Java compiler therefore copies each value into
 * every class that reads it, so callers only see a changed value after they are recompiled as
 * well. Values increase from the first field to the last, so no two are equal, but neighbouring
 * fields are often more than one apart.
 */
package com.meta.community;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, it still gets Java's
 * implicit public no-argument constructor, but an instance carries nothing of its own because
 * every field is static. The '$' is an ordinary identifier character here, so code refers to
 * R$string by exactly that name: the simple name inside com.meta.community, the qualified name
 * elsewhere.
 */
public final class R$string {
    /**
     * First of 27 entries whose values run one apart, from 2131820544 to 2131820570. Each is a
     * constant expression, so it can serve as a case label in a switch over a resource id, which a
     * non-final or computed value could not.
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
     * The sequence jumps here from 2131820570 to 2131820629, a gap of 59. Then
     * active_value_deducted at 2131820630 is followed by ad_loading at 2131820632. So an id must
     * be taken from its named field and never derived by adding an offset to a neighbour.
     */
    public static final int active_value = 2131820629;
    public static final int active_value_deducted = 2131820630;
    public static final int ad_loading = 2131820632;
    public static final int add_game_to_article = 2131820634;
    public static final int album_name_all = 2131820635;
    public static final int all_article_count = 2131820639;
    public static final int also_need = 2131820641;
    public static final int app_name = 2131820648;
    public static final int appbar_scrolling_view_behavior = 2131820654;
    /**
     * Forty-two appdownloader_ entries sit on consecutive values, 2131820655 through 2131820696.
     * They are still independent constants: removing or renaming one breaks every caller that
     * names it at compile time, not at run time.
     */
    public static final int appdownloader_button_cancel_download = 2131820655;
    public static final int appdownloader_button_queue_for_wifi = 2131820656;
    public static final int appdownloader_button_start_now = 2131820657;
    public static final int appdownloader_download_percent = 2131820658;
    public static final int appdownloader_download_remaining = 2131820659;
    public static final int appdownloader_download_unknown_title = 2131820660;
    public static final int appdownloader_duration_hours = 2131820661;
    public static final int appdownloader_duration_minutes = 2131820662;
    public static final int appdownloader_duration_seconds = 2131820663;
    public static final int appdownloader_jump_unknown_source = 2131820664;
    public static final int appdownloader_label_cancel = 2131820665;
    public static final int appdownloader_label_ok = 2131820666;
    public static final int appdownloader_notification_download = 2131820667;
    public static final int appdownloader_notification_download_complete_open = 2131820668;
    public static final int appdownloader_notification_download_complete_with_install = 2131820669;
    public static final int appdownloader_notification_download_complete_without_install = 2131820670;
    public static final int appdownloader_notification_download_delete = 2131820671;
    public static final int appdownloader_notification_download_failed = 2131820672;
    public static final int appdownloader_notification_download_install = 2131820673;
    public static final int appdownloader_notification_download_open = 2131820674;
    public static final int appdownloader_notification_download_pause = 2131820675;
    public static final int appdownloader_notification_download_restart = 2131820676;
    public static final int appdownloader_notification_download_resume = 2131820677;
    public static final int appdownloader_notification_download_space_failed = 2131820678;
    public static final int appdownloader_notification_download_waiting_net = 2131820679;
    public static final int appdownloader_notification_download_waiting_wifi = 2131820680;
    public static final int appdownloader_notification_downloading = 2131820681;
    public static final int appdownloader_notification_install_finished_open = 2131820682;
    public static final int appdownloader_notification_need_wifi_for_size = 2131820683;
    public static final int appdownloader_notification_paused_in_background = 2131820684;
    public static final int appdownloader_notification_pausing = 2131820685;
    public static final int appdownloader_notification_prepare = 2131820686;
    public static final int appdownloader_notification_request_btn_no = 2131820687;
    public static final int appdownloader_notification_request_btn_yes = 2131820688;
    public static final int appdownloader_notification_request_message = 2131820689;
    public static final int appdownloader_notification_request_title = 2131820690;
    public static final int appdownloader_notification_waiting_download_complete_handler = 2131820691;
    public static final int appdownloader_tip = 2131820692;
    public static final int appdownloader_wifi_recommended_body = 2131820693;
    public static final int appdownloader_wifi_recommended_title = 2131820694;
    public static final int appdownloader_wifi_required_body = 2131820695;
    public static final int appdownloader_wifi_required_title = 2131820696;
    /**
     * The compiler matches names character for character, so callers must spell each field exactly
     * as declared, including the aricle_, aritcle_ and articlde_ forms beside article_. Each has
     * its own value; for example articlde_comment_count is 2131820703 and article_comment_count is
     * 2131820704, so using one in place of the other selects a different entry.
     */
    public static final int aricle_replay_expand = 2131820698;
    public static final int aritcle_sort_auther = 2131820699;
    public static final int aritcle_sort_defult = 2131820700;
    public static final int aritcle_sort_last = 2131820701;
    public static final int aritcle_sort_new = 2131820702;
    public static final int articlde_comment_count = 2131820703;
    public static final int article_comment_count = 2131820704;
    public static final int article_comment_defult = 2131820705;
    public static final int article_comment_empty = 2131820706;
    public static final int article_del_success = 2131820707;
    public static final int article_detail_loading = 2131820708;
    public static final int article_dizzy = 2131820709;
    public static final int article_download_error = 2131820710;
    public static final int article_edit_cancel = 2131820711;
    public static final int article_edit_del = 2131820712;
    public static final int article_edit_edit = 2131820713;
    public static final int article_empty = 2131820714;
    public static final int article_floor = 2131820715;
    public static final int article_game_apk_size = 2131820716;
    public static final int article_game_download_count = 2131820717;
    public static final int article_game_empty = 2131820718;
    public static final int article_hate = 2131820719;
    public static final int article_like = 2131820720;
    public static final int article_like_count_ten_thousand = 2131820721;
    public static final int article_like_count_thousand = 2131820722;
    public static final int article_noraml_tips = 2131820723;
    public static final int article_post_empty = 2131820724;
    public static final int article_read_count = 2131820725;
    public static final int article_repaly_expand_more = 2131820726;
    public static final int article_search_empty = 2131820727;
    public static final int author_slogn = 2131820730;
    public static final int aweme_loading = 2131820731;
    /**
     * The aweme_open_ group holds 13 consecutive values, 2131820732 to 2131820744, directly after
     * aweme_loading at 2131820731.
     */
    public static final int aweme_open_error_tips_cancel = 2131820732;
    public static final int aweme_open_network_error_confirm = 2131820733;
    public static final int aweme_open_network_error_tips = 2131820734;
    public static final int aweme_open_network_error_title = 2131820735;
    public static final int aweme_open_ssl_cancel = 2131820736;
    public static final int aweme_open_ssl_continue = 2131820737;
    public static final int aweme_open_ssl_error = 2131820738;
    public static final int aweme_open_ssl_expired = 2131820739;
    public static final int aweme_open_ssl_mismatched = 2131820740;
    public static final int aweme_open_ssl_notyetvalid = 2131820741;
    public static final int aweme_open_ssl_ok = 2131820742;
    public static final int aweme_open_ssl_untrusted = 2131820743;
    public static final int aweme_open_ssl_warning = 2131820744;
    public static final int bottom_sheet_behavior = 2131820750;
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
     * Short general names such as cancel sit beside prefixed ones such as tt_cancel and
     * user_message_cancel, and each has its own value (2131820775, 2131821736 and 2131821819).
     * Choosing a name therefore picks a distinct entry even when the names look alike.
     */
    public static final int cancel = 2131820775;
    public static final int character_counter_content_description = 2131820780;
    public static final int character_counter_overflowed_content_description = 2131820781;
    public static final int character_counter_pattern = 2131820782;
    public static final int chip_text = 2131820787;
    public static final int circle_of_friends = 2131820797;
    public static final int clear_text_end_icon_content_description = 2131820801;
    public static final int clip_ok = 2131820803;
    public static final int closed = 2131820805;
    /**
     * Sixty comm_ entries run without a gap from 2131820808 to 2131820867. The field count equals
     * the span of values plus one: 2131820867 minus 2131820808 is 59.
     */
    public static final int comm_am = 2131820808;
    public static final int comm_card_post_comment = 2131820809;
    public static final int comm_day = 2131820810;
    public static final int comm_day_before_yesterday = 2131820811;
    public static final int comm_days_ago = 2131820812;
    public static final int comm_home_page_code_default = 2131820813;
    public static final int comm_home_page_code_mini_world = 2131820814;
    public static final int comm_home_page_comment = 2131820815;
    public static final int comm_home_page_comment_list_empty = 2131820816;
    public static final int comm_home_page_desc_mini_world_theme = 2131820817;
    public static final int comm_home_page_edit_profile = 2131820818;
    public static final int comm_home_page_edit_theme = 2131820819;
    public static final int comm_home_page_enter = 2131820820;
    public static final int comm_home_page_follow = 2131820821;
    public static final int comm_home_page_followed_failed = 2131820822;
    public static final int comm_home_page_followed_num_0 = 2131820823;
    public static final int comm_home_page_followed_num_i_know = 2131820824;
    public static final int comm_home_page_followed_num_text = 2131820825;
    public static final int comm_home_page_follower = 2131820826;
    public static final int comm_home_page_following = 2131820827;
    public static final int comm_home_page_like = 2131820828;
    public static final int comm_home_page_name_default_theme = 2131820829;
    public static final int comm_home_page_name_mini_world_theme = 2131820830;
    public static final int comm_home_page_num = 2131820831;
    public static final int comm_home_page_played = 2131820832;
    public static final int comm_home_page_played_time = 2131820833;
    public static final int comm_home_page_playing = 2131820834;
    public static final int comm_home_page_post = 2131820835;
    public static final int comm_home_page_post_list_empty = 2131820836;
    public static final int comm_home_page_post_time_block = 2131820837;
    public static final int comm_home_page_recent = 2131820838;
    public static final int comm_home_page_recent_list_empty = 2131820839;
    public static final int comm_home_page_signature_empty = 2131820840;
    public static final int comm_home_page_theme_congratulation = 2131820841;
    public static final int comm_home_page_theme_get_mini_world_theme = 2131820842;
    public static final int comm_home_page_theme_not_own = 2131820843;
    public static final int comm_home_page_theme_receive_theme = 2131820844;
    public static final int comm_home_page_theme_use = 2131820845;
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
    public static final int comm_pkg_name_mini_world_new = 2131820861;
    public static final int comm_pkg_name_mini_world_old = 2131820862;
    public static final int comm_pm = 2131820863;
    public static final int comm_second_ago = 2131820864;
    public static final int comm_tab_login = 2131820865;
    public static final int comm_year = 2131820866;
    public static final int comm_yesterday = 2131820867;
    public static final int comment_failed = 2131820868;
    public static final int comment_failed_title = 2131820869;
    public static final int comment_succeed = 2131820870;
    public static final int common_webview_not_installed = 2131820872;
    /**
     * Unlike the comm_ run, the community_ fields are not contiguous. community_delete_failed is
     * 2131820876 and community_exam_accept is 2131820878, and community_link at 2131820887 is
     * followed by 2131820889, so 35 fields cover a span of 37 values.
     */
    public static final int community_already_offline = 2131820873;
    public static final int community_banned = 2131820874;
    public static final int community_conduct = 2131820875;
    public static final int community_delete_failed = 2131820876;
    public static final int community_exam_accept = 2131820878;
    public static final int community_exam_cancel = 2131820879;
    public static final int community_exam_content = 2131820880;
    public static final int community_exam_title = 2131820881;
    public static final int community_expand_more = 2131820882;
    public static final int community_expand_num_comment = 2131820883;
    public static final int community_game_circle_all_count = 2131820884;
    public static final int community_game_circle_intro = 2131820885;
    public static final int community_game_circle_new_count = 2131820886;
    public static final int community_link = 2131820887;
    public static final int community_msg_jump_unsupport = 2131820889;
    public static final int community_msg_unsupport = 2131820890;
    public static final int community_num_discuss = 2131820891;
    public static final int community_num_new = 2131820892;
    public static final int community_picture = 2131820893;
    public static final int community_popular = 2131820894;
    public static final int community_publish = 2131820895;
    public static final int community_recommend = 2131820896;
    public static final int community_recommend_no_new_post = 2131820897;
    public static final int community_report = 2131820898;
    public static final int community_report_comment = 2131820899;
    public static final int community_report_error = 2131820900;
    public static final int community_report_post = 2131820901;
    public static final int community_report_url_error = 2131820902;
    public static final int community_report_user = 2131820903;
    public static final int community_text = 2131820904;
    public static final int community_title_conduct = 2131820905;
    public static final int community_top_hot = 2131820906;
    public static final int community_unsupport_content = 2131820907;
    public static final int community_user_quit = 2131820908;
    public static final int community_video = 2131820909;
    public static final int confirm = 2131820911;
    public static final int confirm_delete = 2131820912;
    public static final int delete = 2131820921;
    public static final int delete_success = 2131820928;
    public static final int detail = 2131820929;
    public static final int detail_write_comment = 2131820930;
    public static final int discuss_deleted = 2131820947;
    public static final int dizzy = 2131820948;
    public static final int download = 2131820949;
    public static final int download_error = 2131820950;
    public static final int download_success = 2131820952;
    public static final int downloading = 2131820954;
    public static final int edit = 2131820957;
    public static final int empty_text = 2131820970;
    public static final int error_file_type = 2131820973;
    public static final int error_hint = 2131820974;
    public static final int error_icon_content_description = 2131820975;
    public static final int error_info = 2131820976;
    public static final int error_no_video_activity = 2131820977;
    public static final int error_over_count = 2131820978;
    public static final int error_over_count_default = 2131820979;
    public static final int error_over_original_count = 2131820983;
    public static final int error_over_original_size = 2131820984;
    public static final int error_over_quality = 2131820985;
    public static final int error_type_conflict = 2131820986;
    public static final int error_under_quality = 2131820987;
    public static final int error_video_duration = 2131820988;
    public static final int examine = 2131820990;
    public static final int exposed_dropdown_menu_content_description = 2131820996;
    public static final int fab_transformation_scrim_behavior = 2131820997;
    public static final int fab_transformation_sheet_behavior = 2131820998;
    public static final int find_new_posts = 2131821007;
    public static final int find_no_posts = 2131821008;
    public static final int for_details = 2131821010;
    public static final int forbid_content = 2131821012;
    public static final int game_circle_play_game = 2131821018;
    public static final int game_circle_text = 2131821019;
    /**
     * Here the values jump from 2131821019 to 2131821050, a step of 31 between two adjacent
     * fields, which again shows that position in this class says nothing fixed about the distance
     * between values.
     */
    public static final int game_down_count = 2131821050;
    public static final int get_more_active = 2131821065;
    public static final int give_up = 2131821069;
    public static final int go_back = 2131821071;
    public static final int go_binding = 2131821072;
    public static final int go_community_main = 2131821073;
    public static final int go_play = 2131821075;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821093;
    public static final int home_page_comment_delete = 2131821129;
    public static final int hot_community = 2131821175;
    public static final int hottest_block = 2131821178;
    public static final int icon_content_description = 2131821179;
    public static final int load_ad_video_tips = 2131821201;
    public static final int load_fail_check_net = 2131821204;
    public static final int load_fail_click_retry = 2131821205;
    public static final int load_successed = 2131821206;
    /**
     * loading (2131821207) is separate from ad_loading (2131820632) and aweme_loading
     * (2131820731), so code that compares an incoming id against one of them only matches that
     * exact field.
     */
    public static final int loading = 2131821207;
    public static final int loading_view_no_data = 2131821209;
    public static final int message = 2131821249;
    public static final int message_article_del = 2131821250;
    public static final int message_comment_del = 2131821251;
    public static final int message_count = 2131821252;
    public static final int message_get_failed = 2131821253;
    public static final int msg_net_error = 2131821317;
    public static final int msg_net_not_available = 2131821318;
    public static final int msg_system_error = 2131821319;
    public static final int msg_system_error_and_code = 2131821320;
    /**
     * The 34 mtrl_ entries fill the contiguous range 2131821321 to 2131821354, right after
     * msg_system_error_and_code at 2131821320.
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
    public static final int new_article_count = 2131821365;
    public static final int new_old_click_refresh = 2131821366;
    public static final int newest = 2131821371;
    public static final int newest_block = 2131821372;
    public static final int newest_create = 2131821373;
    public static final int newest_reply = 2131821374;
    public static final int no_data = 2131821378;
    public static final int no_message = 2131821382;
    public static final int no_more = 2131821383;
    public static final int no_more_data = 2131821384;
    public static final int official = 2131821407;
    public static final int open = 2131821409;
    public static final int open_play_game = 2131821410;
    public static final int password_toggle_content_description = 2131821413;
    public static final int path_password_eye = 2131821414;
    public static final int path_password_eye_mask_strike_through = 2131821415;
    public static final int path_password_eye_mask_visible = 2131821416;
    public static final int path_password_strike_through = 2131821417;
    public static final int photo_grid_capture = 2131821466;
    /**
     * Eight pickerview_ entries take consecutive values 2131821467 through 2131821474, and
     * placed_top continues the run at 2131821475.
     */
    public static final int pickerview_cancel = 2131821467;
    public static final int pickerview_day = 2131821468;
    public static final int pickerview_hours = 2131821469;
    public static final int pickerview_minutes = 2131821470;
    public static final int pickerview_month = 2131821471;
    public static final int pickerview_seconds = 2131821472;
    public static final int pickerview_submit = 2131821473;
    public static final int pickerview_year = 2131821474;
    public static final int placed_top = 2131821475;
    public static final int play_game_err = 2131821476;
    public static final int play_game_total = 2131821477;
    public static final int post_comment = 2131821482;
    public static final int post_detail_circle_name_desc = 2131821484;
    public static final int post_detail_goto_community_main = 2131821485;
    public static final int post_sort = 2131821486;
    public static final int praise = 2131821487;
    public static final int publishing = 2131821512;
    public static final int qq = 2131821514;
    public static final int qq_space = 2131821519;
    public static final int quik_click_hint = 2131821521;
    public static final int recent_visit = 2131821556;
    public static final int recently_played_game = 2131821558;
    /**
     * Eleven recommend_login_ entries span 2131821568 to 2131821578 with no gap, and
     * recommend_post_empty follows at 2131821579.
     */
    public static final int recommend_login_first = 2131821568;
    public static final int recommend_login_phone = 2131821569;
    public static final int recommend_login_protocol_and = 2131821570;
    public static final int recommend_login_protocol_first = 2131821571;
    public static final int recommend_login_protocol_personal = 2131821572;
    public static final int recommend_login_protocol_personal_without_brackets = 2131821573;
    public static final int recommend_login_protocol_user = 2131821574;
    public static final int recommend_login_protocol_user_without_brackets = 2131821575;
    public static final int recommend_login_qq = 2131821576;
    public static final int recommend_login_second = 2131821577;
    public static final int recommend_login_wechat = 2131821578;
    public static final int recommend_post_empty = 2131821579;
    public static final int refresh = 2131821608;
    public static final int reload = 2131821611;
    public static final int replay = 2131821614;
    public static final int reply = 2131821615;
    public static final int reply2 = 2131821616;
    public static final int reply_at_time = 2131821617;
    public static final int reply_hint = 2131821618;
    public static final int republish = 2131821619;
    public static final int retry = 2131821620;
    public static final int retry_load = 2131821621;
    public static final int retry_loading = 2131821622;
    public static final int search_game = 2131821638;
    public static final int search_menu_title = 2131821642;
    public static final int send = 2131821647;
    /**
     * The 15 share_ fields spread over 17 values, 2131821653 to 2131821669. Values are skipped
     * after share_qq_not_install (2131821665) and after share_title_text (2131821667).
     */
    public static final int share_default_easy_desc = 2131821653;
    public static final int share_default_title = 2131821654;
    public static final int share_dialog_cancel = 2131821655;
    public static final int share_dialog_title = 2131821656;
    public static final int share_douyin_not_install = 2131821657;
    public static final int share_kuaishou_not_install = 2131821658;
    public static final int share_platform_copy_url = 2131821659;
    public static final int share_platform_qq_friend = 2131821660;
    public static final int share_platform_qq_zone = 2131821661;
    public static final int share_platform_wechat_friend = 2131821662;
    public static final int share_platform_wechat_moment = 2131821663;
    public static final int share_popup_title = 2131821664;
    public static final int share_qq_not_install = 2131821665;
    public static final int share_title_text = 2131821667;
    public static final int share_wechat_not_install = 2131821669;
    public static final int show_ad_video_tips = 2131821670;
    public static final int site_title = 2131821671;
    public static final int srticle_read_count_most = 2131821675;
    public static final int start_game = 2131821677;
    public static final int start_game_tips = 2131821678;
    public static final int starting_game = 2131821680;
    public static final int status_bar_notification_info_overflow = 2131821681;
    public static final int step_on = 2131821682;
    /**
     * After step_on at 2131821682, the values jump by 48 to 2131821730. From there the 48 tt_
     * entries run one apart up to 2131821777, and unable_view_prompt continues at 2131821778.
     */
    public static final int tt_00_00 = 2131821730;
    public static final int tt_ad = 2131821731;
    public static final int tt_ad_logo_txt = 2131821732;
    public static final int tt_app_name = 2131821733;
    public static final int tt_app_privacy_dialog_title = 2131821734;
    public static final int tt_auto_play_cancel_text = 2131821735;
    public static final int tt_cancel = 2131821736;
    public static final int tt_comment_num = 2131821737;
    public static final int tt_comment_num_backup = 2131821738;
    public static final int tt_comment_score = 2131821739;
    public static final int tt_common_download_app_detail = 2131821740;
    public static final int tt_common_download_app_privacy = 2131821741;
    public static final int tt_common_download_cancel = 2131821742;
    public static final int tt_confirm_download = 2131821743;
    public static final int tt_confirm_download_have_app_name = 2131821744;
    public static final int tt_dislike_header_tv_back = 2131821745;
    public static final int tt_dislike_header_tv_title = 2131821746;
    public static final int tt_full_screen_skip_tx = 2131821747;
    public static final int tt_label_cancel = 2131821748;
    public static final int tt_label_ok = 2131821749;
    public static final int tt_no_network = 2131821750;
    public static final int tt_open_app_detail_developer = 2131821751;
    public static final int tt_open_app_detail_privacy = 2131821752;
    public static final int tt_open_app_detail_privacy_list = 2131821753;
    public static final int tt_open_app_name = 2131821754;
    public static final int tt_open_app_version = 2131821755;
    public static final int tt_open_landing_page_app_name = 2131821756;
    public static final int tt_permission_denied = 2131821757;
    public static final int tt_playable_btn_play = 2131821758;
    public static final int tt_request_permission_descript_external_storage = 2131821759;
    public static final int tt_request_permission_descript_location = 2131821760;
    public static final int tt_request_permission_descript_read_phone_state = 2131821761;
    public static final int tt_reward_feedback = 2131821762;
    public static final int tt_reward_screen_skip_tx = 2131821763;
    public static final int tt_splash_skip_tv_text = 2131821764;
    public static final int tt_tip = 2131821765;
    public static final int tt_unlike = 2131821766;
    public static final int tt_video_bytesize = 2131821767;
    public static final int tt_video_bytesize_M = 2131821768;
    public static final int tt_video_bytesize_MB = 2131821769;
    public static final int tt_video_continue_play = 2131821770;
    public static final int tt_video_dial_phone = 2131821771;
    public static final int tt_video_download_apk = 2131821772;
    public static final int tt_video_mobile_go_detail = 2131821773;
    public static final int tt_video_retry_des_txt = 2131821774;
    public static final int tt_video_without_wifi_tips = 2131821775;
    public static final int tt_web_title_default = 2131821776;
    public static final int tt_will_play = 2131821777;
    public static final int unable_view_prompt = 2131821778;
    public static final int unbind_desc = 2131821779;
    public static final int unbind_phone = 2131821780;
    public static final int underactive_value = 2131821781;
    public static final int upload_error = 2131821788;
    public static final int upload_fail = 2131821789;
    /**
     * The doubled underscore is part of the declared name, so references must include both
     * underscores. Its value, 2131821793, falls between upload_fail (2131821789) and user_concern
     * (2131821794), in line with the rising order of the class.
     */
    public static final int user__other_fans_empty = 2131821793;
    public static final int user_concern = 2131821794;
    public static final int user_fans = 2131821795;
    public static final int user_fans_center = 2131821796;
    public static final int user_fans_count = 2131821797;
    public static final int user_fans_empty = 2131821798;
    public static final int user_follow = 2131821799;
    public static final int user_follow_empty = 2131821800;
    public static final int user_hour = 2131821802;
    public static final int user_like_count = 2131821816;
    /**
     * The 28 user_message_ fields cover 2131821817 to 2131821845 with one skip, from
     * user_message_sure at 2131821839 to user_message_time at 2131821841.
     */
    public static final int user_message_birthday = 2131821817;
    public static final int user_message_birthday_title = 2131821818;
    public static final int user_message_cancel = 2131821819;
    public static final int user_message_change_title = 2131821820;
    public static final int user_message_city = 2131821821;
    public static final int user_message_city_title = 2131821822;
    public static final int user_message_day = 2131821823;
    public static final int user_message_img = 2131821824;
    public static final int user_message_img_error = 2131821825;
    public static final int user_message_intro = 2131821826;
    public static final int user_message_intro_hint = 2131821827;
    public static final int user_message_man = 2131821828;
    public static final int user_message_minute = 2131821829;
    public static final int user_message_month = 2131821830;
    public static final int user_message_name = 2131821831;
    public static final int user_message_name_phone_number = 2131821832;
    public static final int user_message_ok = 2131821833;
    public static final int user_message_save_success = 2131821834;
    public static final int user_message_second = 2131821835;
    public static final int user_message_secret = 2131821836;
    public static final int user_message_sex = 2131821837;
    public static final int user_message_sex_tile = 2131821838;
    public static final int user_message_sure = 2131821839;
    public static final int user_message_time = 2131821841;
    public static final int user_message_token_error = 2131821842;
    public static final int user_message_upload_error = 2131821843;
    public static final int user_message_woman = 2131821844;
    public static final int user_message_year = 2131821845;
    public static final int user_minute = 2131821846;
    public static final int user_other_follow_empty = 2131821849;
    public static final int user_un_played = 2131821853;
    public static final int user_unconcern = 2131821854;
    public static final int view = 2131821874;
    public static final int view_all_comments = 2131821875;
    public static final int view_earlier_messages = 2131821876;
    public static final int warning = 2131821881;
    public static final int web_select_image_camera_gallery = 2131821882;
    public static final int web_upload_need_permission = 2131821883;
    /**
     * The last and largest value, 2131821884, is still below Integer.MAX_VALUE (2147483647). Every
     * id here is therefore a positive int, and comparing them as signed ints keeps the order in
     * which they are declared.
     */
    public static final int wechat = 2131821884;
}
