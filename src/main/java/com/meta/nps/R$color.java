/*
 * Integer resource IDs for the two nps color selector resources.
 */
package com.meta.nps;

public final class R$color {
    public static final int nps_selector_orange_black_txt = 2131100183;
    public static final int nps_selector_white_gray_txt = 2131100184;
}
