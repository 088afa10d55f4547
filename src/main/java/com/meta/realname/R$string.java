/*
 * Holds int handles for text, grouped by name prefix into buttons, input errors, hints, real-name
 * screen text and titles. All 62 values are consecutive, from 2131821254 to 2131821315, and follow
 * the alphabetical order of the names, so each name maps to exactly one value. Subtracting
 * 2131821254 from a value gives its zero-based place in the list, for example 2131821258 minus
 * 2131821254 is 4, the fifth entry, meta_sdk_btn_auth.
 */
package com.meta.realname;

public final class R$string {
    public static final int meta_sdk_already_auth = 2131821254;
    public static final int meta_sdk_auth_failed = 2131821255;
    public static final int meta_sdk_auth_hint = 2131821256;
    public static final int meta_sdk_auth_success = 2131821257;
    /**
     * Button labels share the meta_sdk_btn_ prefix and run from auth at 2131821258 through quit at
     * 2131821265.
     */
    public static final int meta_sdk_btn_auth = 2131821258;
    public static final int meta_sdk_btn_cancel = 2131821259;
    public static final int meta_sdk_btn_confirm = 2131821260;
    public static final int meta_sdk_btn_login = 2131821261;
    public static final int meta_sdk_btn_more_game = 2131821262;
    public static final int meta_sdk_btn_other_game = 2131821263;
    public static final int meta_sdk_btn_perfect_auth = 2131821264;
    public static final int meta_sdk_btn_quit = 2131821265;
    public static final int meta_sdk_current_in_233 = 2131821266;
    /**
     * These three error texts are named for an empty name, a name that is too short and a number
     * that is too short. No check on the input itself happens here.
     */
    public static final int meta_sdk_error_name_no_input = 2131821267;
    public static final int meta_sdk_error_name_too_short = 2131821268;
    public static final int meta_sdk_error_no_too_short = 2131821269;
    /**
     * Hint strings are split by one, two and three infixes, and plain and _single forms are
     * separate constants, for example meta_sdk_hint_three_holiday and
     * meta_sdk_hint_three_holiday_single at adjacent values 2131821276 and 2131821277.
     */
    public static final int meta_sdk_hint_notice = 2131821270;
    public static final int meta_sdk_hint_one_auth = 2131821271;
    public static final int meta_sdk_hint_one_login = 2131821272;
    public static final int meta_sdk_hint_one_other = 2131821273;
    public static final int meta_sdk_hint_one_out_period = 2131821274;
    public static final int meta_sdk_hint_one_tomorrow = 2131821275;
    public static final int meta_sdk_hint_three_holiday = 2131821276;
    public static final int meta_sdk_hint_three_holiday_single = 2131821277;
    public static final int meta_sdk_hint_two_fifteen_days = 2131821278;
    public static final int meta_sdk_hint_two_night_auth = 2131821279;
    public static final int meta_sdk_hint_two_night_minor = 2131821280;
    public static final int meta_sdk_hint_two_other = 2131821281;
    public static final int meta_sdk_hint_two_tomorrow = 2131821282;
    public static final int meta_sdk_hint_two_tomorrow_other = 2131821283;
    public static final int meta_sdk_hint_two_weekdays = 2131821284;
    public static final int meta_sdk_hint_two_weekdays_single = 2131821285;
    public static final int meta_sdk_id_explain = 2131821286;
    /**
     * The nine meta_sdk_real_name entries occupy 2131821287 to 2131821295. The bare name sorts and
     * numbers first because it is a prefix of the others.
     */
    public static final int meta_sdk_real_name = 2131821287;
    public static final int meta_sdk_real_name_continue = 2131821288;
    public static final int meta_sdk_real_name_hint = 2131821289;
    public static final int meta_sdk_real_name_no = 2131821290;
    public static final int meta_sdk_real_name_no_hint = 2131821291;
    public static final int meta_sdk_real_name_notice = 2131821292;
    public static final int meta_sdk_real_name_start = 2131821293;
    public static final int meta_sdk_real_name_title = 2131821294;
    public static final int meta_sdk_real_name_warn = 2131821295;
    public static final int meta_sdk_show_detail = 2131821296;
    /**
     * Titles use the meta_sdk_title_ prefix. The six prohibited entries sit together at 2131821306
     * to 2131821311, between play_single_today and quit_confirm.
     */
    public static final int meta_sdk_title_guest = 2131821297;
    public static final int meta_sdk_title_hint = 2131821298;
    public static final int meta_sdk_title_hint_auth = 2131821299;
    public static final int meta_sdk_title_not_real_name = 2131821300;
    public static final int meta_sdk_title_notice = 2131821301;
    public static final int meta_sdk_title_play_all = 2131821302;
    public static final int meta_sdk_title_play_limit = 2131821303;
    public static final int meta_sdk_title_play_single = 2131821304;
    public static final int meta_sdk_title_play_single_today = 2131821305;
    public static final int meta_sdk_title_prohibited_charge_money = 2131821306;
    public static final int meta_sdk_title_prohibited_continue_charge_money = 2131821307;
    public static final int meta_sdk_title_prohibited_guest_charge_money = 2131821308;
    public static final int meta_sdk_title_prohibited_not_identify = 2131821309;
    public static final int meta_sdk_title_prohibited_once_charge_money = 2131821310;
    public static final int meta_sdk_title_prohibited_with_youth = 2131821311;
    public static final int meta_sdk_title_quit_confirm = 2131821312;
    public static final int meta_sdk_title_recommend = 2131821313;
    public static final int meta_sdk_title_youth_time_end = 2131821314;
    /**
     * meta_sdk_what_is_id shares a topic with meta_sdk_id_explain above, but their values are not
     * adjacent, because order here follows the names.
     */
    public static final int meta_sdk_what_is_id = 2131821315;
}
