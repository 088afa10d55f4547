/*
 * Maps eight layout resource names to the int keys that Android layout inflation takes; the values
 * rise in the same order as the names.
 */
package com.meta.gamerecord;

public final class R$layout {
    public static final int activity_my_record = 2131492931;

    public static final int activity_my_record_video_play = 2131492932;

    public static final int activity_record_silent = 2131492938;

    public static final int activity_share_record = 2131492941;

    public static final int dialog_delete_my_record = 2131493029;

    public static final int include_share_my_record_platforms = 2131493181;

    public static final int item_my_record = 2131493255;

    public static final int view_load_more = 2131493557;
}
