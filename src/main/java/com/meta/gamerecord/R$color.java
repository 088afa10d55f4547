/*
 * Maps color resource names to int keys for Android resource lookups; the values rise in the same
 * order as the names.
 */
package com.meta.gamerecord;

public final class R$color {
    public static final int color_f8f8f8 = 2131099874;

    public static final int share_record_bg = 2131100288;

    public static final int share_record_not_send_to_game_circle = 2131100289;

    public static final int share_record_send_to_game_circle = 2131100290;

    public static final int share_record_share_item = 2131100291;
}
