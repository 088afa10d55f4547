/*
 * Maps each drawable name to a fixed int id that Android code passes to calls such as
 * Resources.getDrawable or View.setBackgroundResource to load an image or shape. The class holds
 * no state or behaviour beyond these constants, so there is no call order to keep; a caller just
 * reads a field. Every value is a compile-time constant, and the ids rise strictly as the names go
 * down the alphabetical list.
 */
package com.meta.rating;

/**
 * Final and made only of static constants, so callers read fields such as R$drawable.star_selected
 * directly and never need an instance or a subclass.
 */
public final class R$drawable {
    /**
     * Because each field is static final with a literal value, javac copies the number into every
     * class that reads it; changing a value here alters only code compiled afterwards, while
     * classes built earlier keep passing the old number.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * The numeric suffix in a name has no link to the id: abc_btn_check_to_on_mtrl_000 and
     * abc_btn_check_to_on_mtrl_015 differ by 15 in name but hold adjacent ids 2131230732 and
     * 2131230733.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * Likewise _00001 and _00012 map to 2131230740 and 2131230741, one apart, so no id here can be
     * computed from another by its suffix.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    /**
     * The three full-star sizes take 2131230760 to 2131230762 and the half-star sizes follow at
     * 2131230763 to 2131230765, so picking a size means naming its constant rather than adding an
     * offset.
     */
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    /**
     * The three rating bar entries are consecutive, 2131230783 to 2131230785, in name order rather
     * than any size order, so code choosing among them must name each constant.
     */
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * Ids are not contiguous across the file: abc_vector_test holds 2131230812 and the next field,
     * app_icon_placeholder, holds 2131230819, so a loop over a numeric range would reach numbers
     * with no field here.
     */
    public static final int abc_vector_test = 2131230812;
    /**
     * The three app icon placeholders and app_splash_image run 2131230819 to 2131230822 in the
     * same order as their names.
     */
    public static final int app_icon_placeholder = 2131230819;
    public static final int app_icon_placeholder_round = 2131230820;
    public static final int app_icon_two_placeholder = 2131230821;
    public static final int app_splash_image = 2131230822;
    public static final int avatar_default_boy = 2131230834;
    public static final int avd_hide_password = 2131230835;
    public static final int avd_show_password = 2131230836;
    /**
     * Selected and unselected backgrounds come in pairs one id apart, selected first because
     * "selected" sorts before "unselected"; the one-apart spacing holds only while no name sorts
     * between them, so code must name both constants.
     */
    public static final int bg_bad_reason_selected = 2131230849;
    public static final int bg_bad_reason_unselected = 2131230850;
    public static final int bg_dissatisfied_reason_selected = 2131230872;
    public static final int bg_dissatisfied_reason_unselected = 2131230873;
    /**
     * bg_rating_9 sits at 2131230935, just before bg_rating_gray, since digits sort before letters
     * in the name order the ids follow.
     */
    public static final int bg_rating_9 = 2131230935;
    public static final int bg_rating_gray = 2131230936;
    public static final int bg_rating_submit_selected = 2131230937;
    public static final int bg_rating_submit_unselected = 2131230938;
    public static final int bg_rating_white = 2131230939;
    /**
     * bg_satisfaction_rating_check holds 2131230944, five above bg_rating_white at 2131230939,
     * another gap in the numbering.
     */
    public static final int bg_satisfaction_rating_check = 2131230944;
    /**
     * The still check box images and their _animation counterparts are distinct int values, so
     * they cannot stand in for one another in any call.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230972;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230973;
    public static final int btn_checkbox_unchecked_mtrl = 2131230974;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230975;
    public static final int btn_radio_off_mtrl = 2131230976;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230977;
    public static final int btn_radio_on_mtrl = 2131230978;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230979;
    /**
     * The design_ entries keep the same ascending rule, 2131231025 to 2131231030, with no gaps
     * between them.
     */
    public static final int design_bottom_navigation_item_background = 2131231025;
    public static final int design_fab_background = 2131231026;
    public static final int design_ic_visibility = 2131231027;
    public static final int design_ic_visibility_off = 2131231028;
    public static final int design_password_eye = 2131231029;
    public static final int design_snackbar_background = 2131231030;
    /**
     * dialog_bg_round is a lone entry between the design_ group and the ic_ group, at 2131231035.
     */
    public static final int dialog_bg_round = 2131231035;
    public static final int ic_calendar_black_24dp = 2131231138;
    public static final int ic_clear_black_24dp = 2131231141;
    public static final int ic_edit_black_24dp = 2131231146;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131231152;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131231153;
    public static final int ic_menu_arrow_down_black_24dp = 2131231157;
    public static final int ic_menu_arrow_up_black_24dp = 2131231158;
    public static final int ic_mtrl_checked_circle = 2131231159;
    public static final int ic_mtrl_chip_checked_black = 2131231160;
    public static final int ic_mtrl_chip_checked_circle = 2131231161;
    public static final int ic_mtrl_chip_close_circle = 2131231162;
    /**
     * icon_close_rating and icon_close_satisfaction are separate ids, 2131231197 and 2131231198,
     * so each screen must reference the one it means; the numbers give no grouping beyond name
     * order.
     */
    public static final int icon_close_rating = 2131231197;
    public static final int icon_close_satisfaction = 2131231198;
    /**
     * icon_new_no_satisfaction precedes icon_new_satisfaction because "no" sorts before
     * "satisfaction"; the same holds for no_satisfaction and satisfaction further down.
     */
    public static final int icon_new_no_satisfaction = 2131231302;
    public static final int icon_new_satisfaction = 2131231303;
    /**
     * The five share icons are consecutive, from 2131231359 to 2131231363.
     */
    public static final int icon_share_qq = 2131231359;
    public static final int icon_share_qqzone = 2131231360;
    public static final int icon_share_url = 2131231361;
    public static final int icon_share_wechat = 2131231362;
    public static final int icon_share_wechat_friends = 2131231363;
    /**
     * icon_web_authorize_titlebar_back at 2131231442 and selector_web_authorize_titlebar_back at
     * 2131231696 are two different ids despite the shared tail of their names.
     */
    public static final int icon_web_authorize_titlebar_back = 2131231442;
    /**
     * The mtrl_ entries run from 2131231586 to 2131231594 without gaps.
     */
    public static final int mtrl_dialog_background = 2131231586;
    public static final int mtrl_dropdown_arrow = 2131231587;
    public static final int mtrl_ic_arrow_drop_down = 2131231588;
    public static final int mtrl_ic_arrow_drop_up = 2131231589;
    public static final int mtrl_ic_cancel = 2131231590;
    public static final int mtrl_ic_error = 2131231591;
    public static final int mtrl_popupmenu_background = 2131231592;
    public static final int mtrl_popupmenu_background_dark = 2131231593;
    public static final int mtrl_tabs_default_indicator = 2131231594;
    public static final int navigation_empty_icon = 2131231599;
    public static final int no_satisfaction = 2131231602;
    /**
     * The notification backgrounds run without gaps from 2131231603 to 2131231614.
     */
    public static final int notification_action_background = 2131231603;
    public static final int notification_bg = 2131231604;
    public static final int notification_bg_low = 2131231605;
    public static final int notification_bg_low_normal = 2131231606;
    public static final int notification_bg_low_pressed = 2131231607;
    public static final int notification_bg_normal = 2131231608;
    public static final int notification_bg_normal_pressed = 2131231609;
    public static final int notification_icon_background = 2131231610;
    public static final int notification_template_icon_bg = 2131231611;
    public static final int notification_template_icon_low_bg = 2131231612;
    public static final int notification_tile_bg = 2131231613;
    public static final int notify_panel_notification_icon_bg = 2131231614;
    /**
     * rating_app_icon_placeholder is a separate id from app_icon_placeholder above, 2131231655
     * against 2131230819, so the two are not interchangeable.
     */
    public static final int rating_app_icon_placeholder = 2131231655;
    public static final int satisfaction = 2131231665;
    public static final int selector_web_authorize_titlebar_back = 2131231696;
    /**
     * star_selected and star_unselected, at 2131231818 and 2131231819, are a distinct pair from
     * the abc_ic_star ids; code switching a star between states reads these two fields.
     */
    public static final int star_selected = 2131231818;
    public static final int star_unselected = 2131231819;
    /**
     * No two fields here share a value; if two names held the same id, both would load the same
     * drawable.
     */
    public static final int test_custom_background = 2131231825;
    /**
     * The last two ids, 2131231833 and 2131231834, are the largest in the class, so a field added
     * after them in name order needs a value above 2131231834 to keep the ascending order that
     * holds throughout.
     */
    public static final int tooltip_frame_dark = 2131231833;
    public static final int tooltip_frame_light = 2131231834;
}
