/*
 * Holds int handles for layouts, among them dialog layouts and the real-name screen layouts.
 */
package com.meta.realname;

public final class R$layout {
    public static final int act_play_time_dialog = 2131492892;
    public static final int dialog_login_tips = 2131493041;
    public static final int dialog_real_name_tips = 2131493056;
    /**
     * The eight meta_sdk_ layouts hold consecutive values, 2131493382 to 2131493389, while the
     * three layouts above sit apart at lower values.
     */
    public static final int meta_sdk_act_dialog = 2131493382;
    public static final int meta_sdk_act_real_name = 2131493383;
    public static final int meta_sdk_act_web = 2131493384;
    public static final int meta_sdk_dialog_common = 2131493385;
    public static final int meta_sdk_dialog_real_name_confirm = 2131493386;
    public static final int meta_sdk_dialog_real_name_success = 2131493387;
    public static final int meta_sdk_item_game = 2131493388;
    public static final int meta_sdk_view_dialog = 2131493389;
}
