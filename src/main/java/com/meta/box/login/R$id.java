/*
 * Declares a fixed table of named int constants inside a final holder class that has no behaviour
 * of its own. Other code reads a value by naming the constant, so the lookup is settled at compile
 * time and nothing here runs or changes at run time. Names are listed in character-code order,
 * with every name that starts with a capital letter ahead of the lowercase ones. The values rise
 * in that same order, so no two are equal. No constant depends on another, and no call order or
 * shared state is involved.
 */
package com.meta.box.login;

/**
 * Being final, the class cannot be subclassed, and every member is a static final int set from a
 * literal, which makes each a compile-time constant. Java copies such constants into the bytecode
 * of every class that reads them, so a changed value here reaches another class only once that
 * class is recompiled. The same property lets these names serve as switch case labels, and because
 * no two values are equal, such a switch never gets a duplicate-label error.
 */
public final class R$id {
    /**
     * Upper- and lowercase spellings are separate constants with separate values. BOTTOM is
     * 2131296258 while bottom, further down, is 2131296397, so swapping the case of a name still
     * compiles but yields a number 139 away.
     */
    public static final int BOTTOM = 2131296258;
    public static final int BOTTOM_END = 2131296259;
    public static final int BOTTOM_START = 2131296260;
    /**
     * These sort after the BOTTOM entries because ordering goes by character code. Both names
     * start with B, and then the capital O of BOTTOM (79) comes before the lowercase a of Base
     * (97). The first letters B (66) and C (67) then put all of them ahead of CENTER.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296263;
    public static final int BaseQuickAdapter_dragging_support = 2131296264;
    public static final int BaseQuickAdapter_swiping_support = 2131296265;
    public static final int BaseQuickAdapter_viewholder_support = 2131296266;
    /**
     * CENTER here (2131296267) and center later (2131296496) are 229 apart. Code that compares a
     * stored value against one of them must use the exact spelling that produced it.
     */
    public static final int CENTER = 2131296267;
    public static final int FillInner = 2131296272;
    public static final int FillInnerArc = 2131296273;
    /**
     * Normal (2131296277) and normal (2131297473) are 1196 apart, an example of how far two names
     * differing only in case can land from each other.
     */
    public static final int Normal = 2131296277;
    /**
     * TOP (2131296284) is unrelated to top (2131297985). TOP_START is the last capital-initial
     * name, so accessibility_action_clickable_span, at 2131296287, is the first lowercase entry
     * and the next value up.
     */
    public static final int TOP = 2131296284;
    public static final int TOP_END = 2131296285;
    public static final int TOP_START = 2131296286;
    public static final int accessibility_action_clickable_span = 2131296287;
    /**
     * Index order is not value order in this series. _0 is 2131296288, but _0 plus 2 gives
     * 2131296290, which is _10, not _2 (2131296300). Code that needs the constant for a numeric
     * index must map each index to its named constant explicitly instead of adding the index to
     * _0.
     */
    public static final int accessibility_custom_action_0 = 2131296288;
    public static final int accessibility_custom_action_1 = 2131296289;
    public static final int accessibility_custom_action_10 = 2131296290;
    public static final int accessibility_custom_action_11 = 2131296291;
    public static final int accessibility_custom_action_12 = 2131296292;
    public static final int accessibility_custom_action_13 = 2131296293;
    public static final int accessibility_custom_action_14 = 2131296294;
    public static final int accessibility_custom_action_15 = 2131296295;
    public static final int accessibility_custom_action_16 = 2131296296;
    public static final int accessibility_custom_action_17 = 2131296297;
    public static final int accessibility_custom_action_18 = 2131296298;
    public static final int accessibility_custom_action_19 = 2131296299;
    /**
     * _2 sits right after _19 (2131296299) because the character 2 sorts after 1. All ten names
     * from _10 to _19 therefore fall between _1 and _2, which is why _2 is 11 above _1
     * (2131296289).
     */
    public static final int accessibility_custom_action_2 = 2131296300;
    public static final int accessibility_custom_action_20 = 2131296301;
    public static final int accessibility_custom_action_21 = 2131296302;
    public static final int accessibility_custom_action_22 = 2131296303;
    public static final int accessibility_custom_action_23 = 2131296304;
    public static final int accessibility_custom_action_24 = 2131296305;
    public static final int accessibility_custom_action_25 = 2131296306;
    public static final int accessibility_custom_action_26 = 2131296307;
    public static final int accessibility_custom_action_27 = 2131296308;
    public static final int accessibility_custom_action_28 = 2131296309;
    public static final int accessibility_custom_action_29 = 2131296310;
    public static final int accessibility_custom_action_3 = 2131296311;
    public static final int accessibility_custom_action_30 = 2131296312;
    public static final int accessibility_custom_action_31 = 2131296313;
    /**
     * From _4 to _9 the series is contiguous again, because no two-digit suffix beginning with 4
     * through 9 exists. _4 is 2131296314 and _9 is 2131296319. Over the whole series there are 32
     * constants, for indices 0 through 31, so an index of 32 or more has no constant to map to.
     */
    public static final int accessibility_custom_action_4 = 2131296314;
    public static final int accessibility_custom_action_5 = 2131296315;
    public static final int accessibility_custom_action_6 = 2131296316;
    public static final int accessibility_custom_action_7 = 2131296317;
    public static final int accessibility_custom_action_8 = 2131296318;
    public static final int accessibility_custom_action_9 = 2131296319;
    /**
     * action0 precedes action_bar because the digit 0 (48) sorts before the underscore (95). For
     * the same reason, a digit suffix always lands ahead of an underscore suffix that shares its
     * prefix.
     */
    public static final int action0 = 2131296323;
    public static final int action_bar = 2131296325;
    public static final int action_bar_activity_content = 2131296326;
    public static final int action_bar_container = 2131296327;
    public static final int action_bar_root = 2131296328;
    public static final int action_bar_spinner = 2131296329;
    public static final int action_bar_subtitle = 2131296330;
    public static final int action_bar_title = 2131296331;
    public static final int action_container = 2131296332;
    public static final int action_context_bar = 2131296333;
    public static final int action_divider = 2131296334;
    public static final int action_image = 2131296335;
    public static final int action_menu_divider = 2131296336;
    public static final int action_menu_presenter = 2131296337;
    public static final int action_mode_bar = 2131296338;
    public static final int action_mode_bar_stub = 2131296339;
    public static final int action_mode_close_button = 2131296340;
    public static final int action_text = 2131296342;
    public static final int actions = 2131296343;
    public static final int activity_chooser_view_content = 2131296344;
    public static final int add = 2131296345;
    public static final int album_cover = 2131296346;
    public static final int album_media_count = 2131296347;
    public static final int album_name = 2131296348;
    public static final int alertTitle = 2131296349;
    public static final int always = 2131296351;
    public static final int appCompatImageView = 2131296354;
    public static final int async = 2131296381;
    public static final int auto = 2131296382;
    public static final int avi_phone_login = 2131296384;
    public static final int avlivNormalLoginLoading = 2131296386;
    public static final int baseline = 2131296391;
    public static final int beginning = 2131296392;
    public static final int blocking = 2131296396;
    public static final int bottom = 2131296397;
    public static final int bottom_space = 2131296400;
    public static final int bottom_toolbar = 2131296401;
    public static final int btn_choose_guest = 2131296451;
    public static final int btn_choose_user = 2131296452;
    public static final int btn_empty = 2131296454;
    public static final int btn_error = 2131296455;
    public static final int buttonPanel = 2131296466;
    public static final int button_apply = 2131296467;
    public static final int button_back = 2131296468;
    public static final int button_preview = 2131296470;
    public static final int cancel_action = 2131296475;
    public static final int cancel_button = 2131296476;
    public static final int cb_agree = 2131296488;
    public static final int center = 2131296496;
    /**
     * check_box (2131296557), check_view (2131296558) and checkbox (2131296559) are three
     * different constants with near-identical names. Picking the wrong one compiles without
     * complaint but refers to another value, so these need care when edited.
     */
    public static final int check_box = 2131296557;
    public static final int check_view = 2131296558;
    public static final int checkbox = 2131296559;
    public static final int checked = 2131296560;
    public static final int chip = 2131296561;
    public static final int chip_group = 2131296562;
    public static final int chronometer = 2131296563;
    public static final int circles = 2131296566;
    public static final int clear_text = 2131296581;
    public static final int collapseActionView = 2131296584;
    public static final int column = 2131296586;
    public static final int column_reverse = 2131296587;
    public static final int community_process_bar = 2131296595;
    public static final int confirm_button = 2131296596;
    public static final int container = 2131296598;
    public static final int content = 2131296602;
    public static final int contentPanel = 2131296604;
    public static final int coordinator = 2131296615;
    public static final int custom = 2131296641;
    public static final int customPanel = 2131296642;
    /**
     * These four pair by suffix with the load_more_ entries further down but share none of their
     * values. For example, custom_load_more_loading_view is 2131296646 while
     * load_more_loading_view is 2131297388. One set can't stand in for the other in a comparison.
     */
    public static final int custom_load_more_load_complete_view = 2131296643;
    public static final int custom_load_more_load_end_view = 2131296644;
    public static final int custom_load_more_load_fail_view = 2131296645;
    public static final int custom_load_more_loading_view = 2131296646;
    public static final int cut = 2131296647;
    public static final int cv_guest_icon = 2131296650;
    public static final int cv_user_icon = 2131296651;
    public static final int dataBinding = 2131296653;
    public static final int date_picker_actions = 2131296654;
    public static final int decor_content_parent = 2131296657;
    public static final int default_activity_button = 2131296658;
    public static final int design_bottom_sheet = 2131296661;
    public static final int design_menu_item_action_area = 2131296662;
    public static final int design_menu_item_action_area_stub = 2131296663;
    public static final int design_menu_item_text = 2131296664;
    public static final int design_navigation_view = 2131296665;
    public static final int dialog_button = 2131296666;
    public static final int disableHome = 2131296676;
    public static final int dropdown_menu = 2131296680;
    public static final int edit_query = 2131296681;
    public static final int empty_view = 2131296683;
    public static final int empty_view_content = 2131296684;
    public static final int end = 2131296685;
    public static final int end_padder = 2131296686;
    /**
     * Names that share a middle part are not grouped, because sorting starts at the first
     * character. et_destroy_verify_code is 2131296699, mstv_destroy_verify_confirm 2131297439,
     * tv_destroy_verify_phone 2131298380 and v_destroy_verify_divider 2131298821, spread across
     * the whole table.
     */
    public static final int et_destroy_verify_code = 2131296699;
    public static final int et_user_name = 2131296706;
    public static final int expand_activities_button = 2131296719;
    public static final int expanded_menu = 2131296720;
    public static final int fade = 2131296721;
    public static final int fill = 2131296784;
    public static final int filled = 2131296787;
    public static final int filter_chip = 2131296788;
    public static final int fixed = 2131296790;
    /**
     * camelCase and snake_case names mix freely under one prefix. flNormalLoginLoading
     * (2131296794) comes before fl_fragment_container (2131296811) because the capital N (78)
     * sorts before the underscore (95).
     */
    public static final int flNormalLoginLoading = 2131296794;
    public static final int fl_fragment_container = 2131296811;
    public static final int flex_end = 2131296826;
    public static final int flex_start = 2131296827;
    public static final int forever = 2131296832;
    public static final int frag_content = 2131296833;
    public static final int fragment_container_view_tag = 2131296836;
    public static final int frame_choose_login_user_loading = 2131296838;
    public static final int ghost_view = 2131296861;
    public static final int ghost_view_holder = 2131296862;
    public static final int gif = 2131296863;
    public static final int glide_custom_view_target_tag = 2131296865;
    public static final int gone = 2131296866;
    public static final int group_divider = 2131296871;
    public static final int group_loading = 2131296872;
    public static final int hint = 2131296878;
    public static final int home = 2131296879;
    public static final int homeAsUp = 2131296880;
    public static final int icon = 2131296890;
    public static final int icon_group = 2131296892;
    public static final int ifRoom = 2131296897;
    public static final int image = 2131296908;
    public static final int image_view = 2131296915;
    public static final int img_delete = 2131296935;
    public static final int img_preview_cover = 2131296947;
    public static final int img_status = 2131296950;
    public static final int img_user_head = 2131296959;
    public static final int info = 2131296974;
    public static final int invisible = 2131296994;
    public static final int italic = 2131296996;
    public static final int item_touch_helper_previous_elevation = 2131297007;
    /**
     * Consecutive values can be close or far apart. iv_back is 2131297028 and the next entry,
     * labeled, is 2131297171, a gap of 143, while many neighbours differ by 1. The difference
     * between two constants therefore says nothing about how many entries lie between them.
     */
    public static final int iv_back = 2131297028;
    public static final int labeled = 2131297171;
    public static final int largeLabel = 2131297172;
    public static final int layout_empty = 2131297177;
    public static final int layout_error = 2131297178;
    public static final int left = 2131297182;
    public static final int line1 = 2131297192;
    public static final int line3 = 2131297193;
    public static final int listMode = 2131297198;
    public static final int list_item = 2131297199;
    public static final int ll_file = 2131297273;
    public static final int ll_head_add = 2131297284;
    public static final int ll_loading = 2131297307;
    public static final int ll_qq = 2131297326;
    public static final int ll_unbind_phone_bts = 2131297369;
    public static final int ll_video = 2131297374;
    public static final int ll_wx = 2131297378;
    public static final int load_early = 2131297383;
    public static final int load_more_load_complete_view = 2131297385;
    public static final int load_more_load_end_view = 2131297386;
    public static final int load_more_load_fail_view = 2131297387;
    public static final int load_more_loading_view = 2131297388;
    public static final int loading_progress = 2131297391;
    public static final int loading_text = 2131297393;
    public static final int lottie_layer_name = 2131297399;
    /**
     * Names beginning with m followed by a capital sort ahead of masked. The capitals I, R and T
     * all have lower codes than the lowercase a, so mImBack through mTvTitle (2131297402 to
     * 2131297409) come first.
     */
    public static final int mImBack = 2131297402;
    public static final int mImSearch = 2131297404;
    public static final int mImShare = 2131297405;
    public static final int mRightText = 2131297408;
    public static final int mTvTitle = 2131297409;
    public static final int masked = 2131297413;
    public static final int material = 2131297414;
    public static final int media_actions = 2131297416;
    public static final int media_thumbnail = 2131297417;
    public static final int message = 2131297418;
    public static final int middle = 2131297422;
    public static final int mini = 2131297424;
    public static final int month_grid = 2131297432;
    public static final int month_navigation_bar = 2131297433;
    public static final int month_navigation_fragment_toggle = 2131297434;
    public static final int month_navigation_next = 2131297435;
    public static final int month_navigation_previous = 2131297436;
    public static final int month_title = 2131297437;
    public static final int mstv_destroy_verify_confirm = 2131297439;
    public static final int mstv_destroy_verify_obtain = 2131297440;
    public static final int mtrl_calendar_day_selector_frame = 2131297441;
    public static final int mtrl_calendar_days_of_week = 2131297442;
    public static final int mtrl_calendar_frame = 2131297443;
    public static final int mtrl_calendar_main_pane = 2131297444;
    public static final int mtrl_calendar_months = 2131297445;
    public static final int mtrl_calendar_selection_frame = 2131297446;
    public static final int mtrl_calendar_text_input_frame = 2131297447;
    public static final int mtrl_calendar_year_selector_frame = 2131297448;
    public static final int mtrl_card_checked_layer_id = 2131297449;
    public static final int mtrl_child_content_container = 2131297450;
    public static final int mtrl_internal_children_alpha_tag = 2131297451;
    public static final int mtrl_picker_fullscreen = 2131297452;
    public static final int mtrl_picker_header = 2131297453;
    public static final int mtrl_picker_header_selection_text = 2131297454;
    public static final int mtrl_picker_header_title_and_selection = 2131297455;
    public static final int mtrl_picker_header_toggle = 2131297456;
    public static final int mtrl_picker_text_input_date = 2131297457;
    public static final int mtrl_picker_text_input_range_end = 2131297458;
    public static final int mtrl_picker_text_input_range_start = 2131297459;
    public static final int mtrl_picker_title_text = 2131297460;
    public static final int multiply = 2131297462;
    public static final int navigation_header_container = 2131297466;
    public static final int never = 2131297469;
    public static final int none = 2131297472;
    public static final int normal = 2131297473;
    public static final int notification_background = 2131297474;
    public static final int notification_main_column = 2131297475;
    public static final int notification_main_column_container = 2131297476;
    public static final int nowrap = 2131297477;
    public static final int off = 2131297481;
    public static final int on = 2131297484;
    public static final int onAttachStateChangeListener = 2131297486;
    public static final int onDateChanged = 2131297487;
    public static final int outline = 2131297501;
    public static final int packed = 2131297503;
    public static final int pager = 2131297505;
    public static final int parallax = 2131297506;
    public static final int parent = 2131297507;
    public static final int parentPanel = 2131297508;
    public static final int parent_matrix = 2131297509;
    public static final int password_toggle = 2131297515;
    public static final int percent = 2131297529;
    /**
     * The phohe_login_ prefix must be used exactly as spelled, along with spellings such as
     * verifacation and uer further on. Any other spelling names no constant here and fails to
     * compile. Because h (104) sorts before n (110), this whole group lands before the phone_
     * entries, ending at phohe_login_tv_title (2131297541), just one below phone_code_av_loading.
     */
    public static final int phohe_login_et_phone = 2131297530;
    public static final int phohe_login_iv_delete = 2131297531;
    public static final int phohe_login_iv_line = 2131297532;
    public static final int phohe_login_iv_qq = 2131297533;
    public static final int phohe_login_iv_wechat = 2131297534;
    public static final int phohe_login_ll_protocols = 2131297535;
    public static final int phohe_login_tv_agree_personal_protocols = 2131297536;
    public static final int phohe_login_tv_agree_uer_protocols = 2131297537;
    public static final int phohe_login_tv_bind_or_replace_remind = 2131297538;
    public static final int phohe_login_tv_get_verifacation_code = 2131297539;
    public static final int phohe_login_tv_remind = 2131297540;
    public static final int phohe_login_tv_title = 2131297541;
    public static final int phone_code_av_loading = 2131297542;
    /**
     * The phone_code_ group runs without gaps from 2131297542 to 2131297551, ten consecutive
     * values. Even so, code should not rely on the spacing, since other groups in the table are
     * not contiguous.
     */
    public static final int phone_code_et_code = 2131297543;
    public static final int phone_code_fl_loading = 2131297544;
    public static final int phone_code_iv_delete_input = 2131297545;
    public static final int phone_code_line = 2131297546;
    public static final int phone_code_tbl_back = 2131297547;
    public static final int phone_code_tv_next_step = 2131297548;
    public static final int phone_code_tv_send_again = 2131297549;
    public static final int phone_code_tv_title = 2131297550;
    public static final int phone_code_tv_verifaction_remind = 2131297551;
    /**
     * phone_login_ follows phone_code_ because c sorts before l. The three entries here continue
     * directly from phone_code_tv_verifaction_remind (2131297551), starting at 2131297552.
     */
    public static final int phone_login_fl_head = 2131297552;
    public static final int phone_login_iv_close = 2131297553;
    public static final int phone_login_tbl_back = 2131297554;
    public static final int pin = 2131297555;
    public static final int progress_circular = 2131297573;
    public static final int progress_horizontal = 2131297575;
    public static final int radio = 2131297597;
    public static final int recyclerview = 2131297628;
    public static final int reference = 2131297632;
    public static final int relative_guest = 2131297636;
    public static final int restart = 2131297648;
    public static final int reverse = 2131297649;
    public static final int right = 2131297652;
    public static final int right_icon = 2131297654;
    public static final int right_side = 2131297655;
    public static final int right_space = 2131297656;
    public static final int ring = 2131297657;
    /**
     * rlNormalLoginWeChat (2131297661) precedes rl_login_others (2131297712) because the capital N
     * sorts before the underscore. The two are 51 apart despite being adjacent in the list.
     */
    public static final int rlNormalLoginWeChat = 2131297661;
    public static final int rl_login_others = 2131297712;
    public static final int rl_name = 2131297724;
    public static final int rl_photo_top = 2131297727;
    public static final int root = 2131297783;
    public static final int rounded = 2131297787;
    public static final int row = 2131297788;
    public static final int row_reverse = 2131297789;
    public static final int rv_preview = 2131297821;
    public static final int save_non_transition_alpha = 2131297842;
    public static final int save_overlay_view = 2131297843;
    public static final int scale = 2131297844;
    public static final int screen = 2131297846;
    public static final int scrollIndicatorDown = 2131297848;
    public static final int scrollIndicatorUp = 2131297849;
    public static final int scrollView = 2131297850;
    public static final int scrollable = 2131297851;
    public static final int search_badge = 2131297854;
    public static final int search_bar = 2131297855;
    public static final int search_button = 2131297856;
    public static final int search_close_btn = 2131297857;
    public static final int search_edit_frame = 2131297858;
    public static final int search_go_btn = 2131297859;
    public static final int search_mag_icon = 2131297860;
    public static final int search_plate = 2131297861;
    public static final int search_src_text = 2131297862;
    public static final int search_voice_btn = 2131297863;
    public static final int select_dialog_listview = 2131297865;
    public static final int selected = 2131297866;
    public static final int shortcut = 2131297870;
    public static final int showCustom = 2131297871;
    public static final int showHome = 2131297872;
    public static final int showTitle = 2131297873;
    public static final int slide = 2131297878;
    public static final int smallLabel = 2131297879;
    public static final int smartisan = 2131297880;
    public static final int snackbar_action = 2131297881;
    public static final int snackbar_text = 2131297882;
    public static final int space = 2131297885;
    public static final int space_around = 2131297887;
    public static final int space_between = 2131297888;
    public static final int space_guest_left = 2131297889;
    public static final int spacer = 2131297893;
    public static final int split_action_bar = 2131297896;
    public static final int spread = 2131297897;
    public static final int spread_inside = 2131297898;
    public static final int src_atop = 2131297899;
    public static final int src_in = 2131297900;
    public static final int src_over = 2131297901;
    public static final int start = 2131297906;
    public static final int status_bar_latest_event_content = 2131297907;
    public static final int stretch = 2131297910;
    public static final int stub_empty = 2131297911;
    public static final int stub_error = 2131297912;
    public static final int submenuarrow = 2131297916;
    public static final int submit_area = 2131297917;
    public static final int tabMode = 2131297926;
    /**
     * Adjacent tag_ entries are not always one apart. tag_accessibility_pane_title is 2131297935
     * but the next one, tag_screen_reader_focusable, is 2131297937, so iterating a prefix group by
     * incrementing a value would produce a number that matches none of these names.
     */
    public static final int tag_accessibility_actions = 2131297932;
    public static final int tag_accessibility_clickable_spans = 2131297933;
    public static final int tag_accessibility_heading = 2131297934;
    public static final int tag_accessibility_pane_title = 2131297935;
    public static final int tag_screen_reader_focusable = 2131297937;
    public static final int tag_transition_group = 2131297938;
    public static final int tag_unhandled_key_event_manager = 2131297939;
    public static final int tag_unhandled_key_listeners = 2131297940;
    public static final int test_checkbox_android_button_tint = 2131297950;
    public static final int test_checkbox_app_button_tint = 2131297951;
    public static final int text = 2131297952;
    /**
     * text (2131297952) and text2 (2131297954) are separate constants. textWatcher (2131297961)
     * then sorts ahead of text_input_end_icon (2131297962) because the capital W (87) has a lower
     * code than the underscore (95).
     */
    public static final int text2 = 2131297954;
    public static final int textSpacerNoButtons = 2131297957;
    public static final int textSpacerNoTitle = 2131297958;
    public static final int textWatcher = 2131297961;
    public static final int text_input_end_icon = 2131297962;
    public static final int text_input_start_icon = 2131297963;
    public static final int textinput_counter = 2131297964;
    public static final int textinput_error = 2131297965;
    public static final int textinput_helper_text = 2131297966;
    public static final int time = 2131297967;
    public static final int title = 2131297969;
    public static final int titleDividerNoCustom = 2131297972;
    public static final int title_template = 2131297975;
    public static final int top = 2131297985;
    public static final int topPanel = 2131297987;
    public static final int top_toolbar = 2131297988;
    public static final int touch_outside = 2131297989;
    public static final int transition_current_scene = 2131297990;
    public static final int transition_layout_save = 2131297991;
    public static final int transition_position = 2131297992;
    public static final int transition_scene_layoutid_cache = 2131297993;
    public static final int transition_transform = 2131297994;
    /**
     * tvNormalLoginSkip (2131298214) leads the tv entries for the same capital-before-underscore
     * reason. The first snake_case entry, tv_account_content, follows it at 2131298269, 55 higher.
     */
    public static final int tvNormalLoginSkip = 2131298214;
    public static final int tv_account_content = 2131298269;
    public static final int tv_account_title = 2131298271;
    public static final int tv_agree = 2131298274;
    public static final int tv_apply_destroy_content = 2131298287;
    public static final int tv_apply_destroy_warn = 2131298288;
    public static final int tv_apply_success_content = 2131298289;
    public static final int tv_apply_success_text = 2131298290;
    public static final int tv_choose_login_desc = 2131298331;
    public static final int tv_choose_login_hint = 2131298332;
    public static final int tv_choose_login_title = 2131298333;
    public static final int tv_content = 2131298370;
    public static final int tv_destroy_verify_phone = 2131298380;
    public static final int tv_destroy_verify_text = 2131298381;
    public static final int tv_empty_msg = 2131298400;
    public static final int tv_error_msg = 2131298403;
    public static final int tv_fileName = 2131298425;
    public static final int tv_finish = 2131298426;
    public static final int tv_give_up = 2131298456;
    public static final int tv_go_bind = 2131298457;
    /**
     * The tv_guest_ and tv_user_ groups have matching suffixes but are not offset by a fixed
     * amount. tv_guest_cash is 2131298461 and tv_user_cash is 2131298714, a difference of 253, yet
     * tv_guest_gold is 1 above tv_guest_cash while tv_user_gold (2131298720) is 6 above
     * tv_user_cash. Each guest constant must be paired with its user counterpart by name.
     */
    public static final int tv_guest_cash = 2131298461;
    public static final int tv_guest_gold = 2131298462;
    public static final int tv_guest_name = 2131298463;
    public static final int tv_guest_title = 2131298464;
    public static final int tv_ignore = 2131298493;
    public static final int tv_information_cancel = 2131298497;
    public static final int tv_information_local = 2131298498;
    public static final int tv_information_qq = 2131298499;
    public static final int tv_information_wx = 2131298500;
    public static final int tv_left = 2131298507;
    public static final int tv_loading = 2131298521;
    public static final int tv_logoff_cancel = 2131298530;
    public static final int tv_logoff_time = 2131298532;
    public static final int tv_photo_back = 2131298576;
    public static final int tv_prompt = 2131298608;
    public static final int tv_right = 2131298635;
    public static final int tv_selected = 2131298645;
    public static final int tv_title = 2131298696;
    public static final int tv_toolbar_title = 2131298699;
    public static final int tv_unbind_phone_desc = 2131298705;
    public static final int tv_unbind_phone_title = 2131298706;
    public static final int tv_user_cash = 2131298714;
    public static final int tv_user_gold = 2131298720;
    public static final int tv_user_head = 2131298721;
    public static final int tv_user_name = 2131298724;
    public static final int tv_user_title = 2131298729;
    /**
     * unchecked (2131298796) and checked (2131296560) are independent values, not a flag and its
     * negation. Logic that tests one must not infer the other from a mismatch; the same holds for
     * unlabeled and labeled (2131297171).
     */
    public static final int unchecked = 2131298796;
    public static final int uniform = 2131298797;
    public static final int unlabeled = 2131298798;
    public static final int up = 2131298799;
    public static final int useLogo = 2131298804;
    public static final int v_destroy_verify_divider = 2131298821;
    public static final int v_line = 2131298823;
    public static final int video_duration = 2131298833;
    public static final int video_play_button = 2131298836;
    public static final int view_offset_helper = 2131298883;
    public static final int view_preview_bg = 2131298890;
    /**
     * visible (2131298913), invisible (2131296994) and gone (2131296866) are just three unrelated
     * ints here. Their numeric order follows only their names, so comparing them with less-than or
     * greater-than carries no meaning.
     */
    public static final int visible = 2131298913;
    public static final int visible_removing_fragment_view_tag = 2131298914;
    public static final int water_drop = 2131298926;
    public static final int withText = 2131298931;
    /**
     * wrap_content sorts after wrap because the shorter name comes first when one is a prefix of
     * the other, and wrap_reverse follows wrap_content because c sorts before r. The last value,
     * 2131298934, is still 16184713 below Integer.MAX_VALUE (2147483647), so every constant is a
     * positive int.
     */
    public static final int wrap = 2131298932;
    public static final int wrap_content = 2131298933;
    public static final int wrap_reverse = 2131298934;
}
