/*
 * Maps string resource names to the int keys that Android text lookups take, so each label and
 * message is fetched by constant; the values rise in name order.
 */
package com.meta.gamerecord;

public final class R$string {
    /**
     * Each value is a key, not text; joining it into a String with + yields its digits, not the
     * label it names.
     */
    public static final int button_cancel = 2131820761;

    public static final int button_delete = 2131820762;

    public static final int button_select = 2131820767;

    public static final int button_select_all = 2131820768;

    public static final int button_selected_ratio = 2131820771;

    public static final int button_unselect_all = 2131820774;

    public static final int edit_record = 2131820962;

    public static final int empty_no_record = 2131820968;

    public static final int record_cant_share = 2131821582;

    public static final int record_not_has_game_circle = 2131821585;

    public static final int record_share_finish = 2131821589;

    /**
     * The record_share_* keys from 2131821589 to 2131821600 run without gaps, twelve in a row,
     * while record_cant_share and record_not_has_game_circle sit apart at 2131821582 and
     * 2131821585.
     */
    public static final int record_share_kuai_shou = 2131821590;

    public static final int record_share_more = 2131821591;

    public static final int record_share_qq_friend = 2131821592;

    public static final int record_share_qq_zone = 2131821593;

    public static final int record_share_saved = 2131821594;

    public static final int record_share_send_to_game_circle = 2131821595;

    public static final int record_share_share_to = 2131821596;

    public static final int record_share_share_to_community_failed = 2131821597;

    public static final int record_share_tik_tok = 2131821598;

    public static final int record_share_we_chat_circle = 2131821599;

    public static final int record_share_we_chat_friend = 2131821600;

    public static final int share_qq_not_install = 2131821665;

    public static final int share_record = 2131821666;

    public static final int share_wechat_not_install = 2131821669;

    public static final int title_delete_mutiple = 2131821721;

    public static final int title_delete_single = 2131821722;

    public static final int title_my_record = 2131821723;

    public static final int video_play_error = 2131821869;
}
