/*
 * Integer resource IDs for the nps drawables: arrow icons, a close icon, dialog and orange
 * background images, and selector and shape backgrounds. The names are sorted, and the values rise
 * by one from each drawable to the next.
 */
package com.meta.nps;

public final class R$drawable {
    public static final int nps_ic_gray_right_arrow = 2131231615;
    public static final int nps_ic_selector_right_arrow = 2131231616;
    public static final int nps_ic_white_close = 2131231617;
    public static final int nps_ic_white_right_arrow = 2131231618;
    public static final int nps_img_dialog_bg = 2131231619;
    public static final int nps_img_orange_bg = 2131231620;
    public static final int nps_selector_round_bg = 2131231621;
    public static final int nps_shape_gray_border_bg = 2131231622;
    public static final int nps_shape_gray_round_bg = 2131231623;
    public static final int nps_shape_orange_round_bg = 2131231624;
    public static final int nps_shape_pink_bg = 2131231625;
    public static final int nps_shape_white_round_bg = 2131231626;
}
