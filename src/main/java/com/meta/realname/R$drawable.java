/*
 * Maps drawable names to static final int values, which Java inlines into the code that reads
 * them, so a changed value only reaches callers once they are recompiled.
 */
package com.meta.realname;

public final class R$drawable {
    public static final int close = 2131230984;
    public static final int corner_aaa_s_22 = 2131230990;
    public static final int icon_close = 2131231196;
    public static final int icon_close_satisfaction = 2131231198;
    /**
     * The seven meta_sdk_ drawables take consecutive values, from 2131231575 to 2131231581.
     */
    public static final int meta_sdk_app_icon = 2131231575;
    public static final int meta_sdk_back_arrow = 2131231576;
    public static final int meta_sdk_default_click_selector = 2131231577;
    public static final int meta_sdk_dialog_bg_round = 2131231578;
    public static final int meta_sdk_shape_gray_round_bg = 2131231579;
    public static final int meta_sdk_shape_white_round_bg = 2131231580;
    public static final int meta_sdk_shape_yellow_round_bg = 2131231581;
    public static final int shape_corners_yellow = 2131231741;
}
