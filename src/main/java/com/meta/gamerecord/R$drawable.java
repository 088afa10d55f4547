/*
 * Maps drawable resource names to the int keys that Android resource lookups take, so code refers
 * to icons, shapes and selectors by constant rather than by number.
 */
package com.meta.gamerecord;

public final class R$drawable {
    /**
     * Values are compile-time constants, so any class that uses them copies the number in;
     * changing one here leaves its users on the old value until they are rebuilt.
     */
    public static final int icon_check_sel = 2131231192;

    public static final int icon_check_unsel = 2131231194;

    public static final int icon_douyin = 2131231222;

    public static final int icon_kuaishou = 2131231286;

    public static final int icon_more_share = 2131231295;

    public static final int icon_my_record_delete = 2131231300;

    public static final int icon_qq_friend = 2131231328;

    public static final int icon_qq_zone = 2131231331;

    public static final int icon_share_my_record_cb_sel = 2131231358;

    public static final int icon_wechat_friend = 2131231446;

    public static final int icon_wechat_friends_circle = 2131231447;

    /**
     * All constants here hold different values, so a switch on these keys cannot have clashing
     * case labels.
     */
    public static final int my_record_check_selector = 2131231595;

    public static final int my_record_title_back = 2131231596;

    public static final int shape_66_ring = 2131231701;

    public static final int shape_corner_f2_22 = 2131231726;

    public static final int shape_corner_ff5000_22 = 2131231728;

    public static final int shape_corner_ff5500_16 = 2131231729;

    public static final int shape_corner_white_12 = 2131231735;

    public static final int shape_corner_white_16 = 2131231736;

    public static final int shape_white_rect_width_2 = 2131231804;

    public static final int share_record_cb_selector = 2131231812;
}
