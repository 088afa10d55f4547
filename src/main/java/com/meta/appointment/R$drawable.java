/*
 * Maps drawable resource names to int identifiers so that Java code can refer to an image or shape
 * by a constant instead of a string lookup. Each field is a public static final int holding a
 * compile-time constant, so classes that read a field copy its number into their own bytecode at
 * compile time. Changing a value here therefore has no effect on callers until they are
 * recompiled. The class keeps no mutable state and has no methods, so it imposes no call order; it
 * is pure data read by whatever code loads drawables.
 */
package com.meta.appointment;

/**
 * Declared final, so it cannot be subclassed; with no constructor written, Java supplies a default
 * one, but an instance carries no fields of its own, so the constants are meant to be read through
 * the class name.
 */
public final class R$drawable {
    /**
     * Each value starts with 0x7f08, which in the Android resource id layout puts it in the app's
     * package and in a single resource type shared by all entries. The top bit is clear, so every
     * id is a positive int; this one is 2130706432 + 524288 + 7 = 2131230727 in decimal.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    /**
     * Names ending in frame-like digits such as _000 and _015 are separate constants with no
     * numeric link to their suffix: this one is 0x7f08000c and the next is 0x7f08000d. Code must
     * not derive an id from the digits in a name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * Both switch entries sit one apart (0x7f080014 and 0x7f080015) only because they are adjacent
     * in name order; adjacency is a property of sorting, not of any grouping the code relies on.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * Values rise strictly down the list, and names are in ascending order by character, so each
     * id here is unique. A new entry must keep that uniqueness, because two names sharing a number
     * would load the same drawable.
     */
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * The step from abc_vector_test (0x7f08005c) to app_detail_search (0x7f08005e) is two, not
     * one. Ids are therefore not contiguous, and code cannot walk from one drawable to another by
     * adding an offset.
     */
    public static final int app_detail_search = 0x7f08005e;
    public static final int app_icon_placeholder = 0x7f080063;
    public static final int app_icon_placeholder_round = 0x7f080064;
    public static final int app_icon_two_placeholder = 0x7f080065;
    public static final int app_splash_image = 0x7f080066;
    public static final int avatar_default_boy = 0x7f080072;
    public static final int avd_hide_password = 0x7f080073;
    public static final int avd_show_password = 0x7f080074;
    public static final int back_arrow = 0x7f080076;
    /**
     * A field only names a resource; the image itself is obtained at runtime by passing this int
     * to the platform's resource lookup. An int that matches no resource makes that lookup fail
     * rather than return a default.
     */
    public static final int brvah_sample_footer_loading = 0x7f0800f8;
    public static final int brvah_sample_footer_loading_progress = 0x7f0800f9;
    public static final int btn_bg_loading = 0x7f0800fa;
    /**
     * Sorting is character by character, which is why btn_bg_loading precedes
     * btn_checkbox_checked_mtrl: at the fifth character, 'b' comes before 'c'.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800fc;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800fd;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800fe;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ff;
    public static final int btn_radio_off_mtrl = 0x7f080100;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080101;
    public static final int btn_radio_on_mtrl = 0x7f080102;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080103;
    public static final int default_click_selector = 0x7f08012d;
    public static final int design_bottom_navigation_item_background = 0x7f080131;
    public static final int design_fab_background = 0x7f080132;
    public static final int design_ic_visibility = 0x7f080133;
    public static final int design_ic_visibility_off = 0x7f080134;
    public static final int design_password_eye = 0x7f080135;
    public static final int design_snackbar_background = 0x7f080136;
    public static final int dialog_bg_round = 0x7f08013b;
    /**
     * ic_ entries precede icon_ entries because '_' (0x5F) sorts before 'o' (0x6F). That explains
     * why ic_orange_waiting (0x7f0801bd) is directly followed by icon_back_white (0x7f0801d2).
     */
    public static final int ic_calendar_black_24dp = 0x7f0801a2;
    public static final int ic_clear_black_24dp = 0x7f0801a5;
    public static final int ic_detail_share = 0x7f0801a7;
    public static final int ic_edit_black_24dp = 0x7f0801aa;
    public static final int ic_gray_right_arrow = 0x7f0801af;
    public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0801b0;
    public static final int ic_keyboard_arrow_right_black_24dp = 0x7f0801b1;
    public static final int ic_menu_arrow_down_black_24dp = 0x7f0801b5;
    public static final int ic_menu_arrow_up_black_24dp = 0x7f0801b6;
    public static final int ic_mtrl_checked_circle = 0x7f0801b7;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801b8;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801b9;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801ba;
    public static final int ic_orange_error = 0x7f0801bb;
    public static final int ic_orange_finish = 0x7f0801bc;
    public static final int ic_orange_waiting = 0x7f0801bd;
    /**
     * Being plain ints, these ids can be compared with == and used as switch case labels, since
     * each is a constant expression. A switch over them fails to compile if two case labels share
     * a value.
     */
    public static final int icon_back_white = 0x7f0801d2;
    public static final int icon_close = 0x7f0801dc;
    public static final int icon_home_search = 0x7f08022e;
    public static final int icon_home_select = 0x7f080230;
    public static final int icon_search_white = 0x7f080271;
    public static final int icon_share_black = 0x7f08027d;
    public static final int icon_share_white = 0x7f080284;
    /**
     * The jump from icon_share_white (0x7f080284) to mtrl_dialog_background (0x7f080362) is 222 in
     * decimal. Again, only the ordering of values is meaningful, not the size of any gap.
     */
    public static final int mtrl_dialog_background = 0x7f080362;
    public static final int mtrl_dropdown_arrow = 0x7f080363;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080364;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080365;
    public static final int mtrl_ic_cancel = 0x7f080366;
    public static final int mtrl_ic_error = 0x7f080367;
    public static final int mtrl_popupmenu_background = 0x7f080368;
    public static final int mtrl_popupmenu_background_dark = 0x7f080369;
    public static final int mtrl_tabs_default_indicator = 0x7f08036a;
    public static final int navigation_empty_icon = 0x7f08036f;
    /**
     * Several notification_ names differ only in a trailing qualifier such as _low, _normal or
     * _pressed. Each qualifier is its own constant, so choosing a variant means choosing a
     * different field, not adjusting a value.
     */
    public static final int notification_action_background = 0x7f080373;
    public static final int notification_bg = 0x7f080374;
    public static final int notification_bg_low = 0x7f080375;
    public static final int notification_bg_low_normal = 0x7f080376;
    public static final int notification_bg_low_pressed = 0x7f080377;
    public static final int notification_bg_normal = 0x7f080378;
    public static final int notification_bg_normal_pressed = 0x7f080379;
    public static final int notification_icon_background = 0x7f08037a;
    public static final int notification_template_icon_bg = 0x7f08037b;
    public static final int notification_template_icon_low_bg = 0x7f08037c;
    public static final int notification_tile_bg = 0x7f08037d;
    public static final int notify_panel_notification_icon_bg = 0x7f08037e;
    /**
     * shape_appointment and shape_appointment_btn are consecutive (0x7f0803d7, 0x7f0803d8) because
     * one name is a prefix of the other. In ascending order a shorter prefix always sorts first.
     */
    public static final int shape_appointment = 0x7f0803d7;
    public static final int shape_appointment_btn = 0x7f0803d8;
    public static final int shape_gray_semicircle_bg = 0x7f080409;
    public static final int shape_white_corner_bg = 0x7f08043a;
    /**
     * Every field is static, so it is read without creating an instance. Because each field is
     * also final and initialized here, no code can reassign it at runtime.
     */
    public static final int test_custom_background = 0x7f080451;
    public static final int tooltip_frame_dark = 0x7f080459;
    /**
     * This is the last and largest value in the list (0x7f08045a = 2131231834 in decimal). It is
     * still below Integer.MAX_VALUE (2147483647), so storing these ids in an int cannot overflow.
     */
    public static final int tooltip_frame_light = 0x7f08045a;
}
