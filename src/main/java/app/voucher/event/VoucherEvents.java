/*
 * Defines the analytics Event constants for the voucher and gift pack entries on the game detail
 * screen: showing and clicking each entrance, receiving a voucher or pack, and copying a gift
 * pack. Each Event is built once from a key string and a Chinese description during class
 * initialization. The getters only return these static constants, reached through the shared
 * INSTANCE.
 */
package app.voucher.event;

import com.meta.analytics.Event;

public final class VoucherEvents {
    /**
     * Set in the static block after all constants exist; unlike GameDetailEvents there is no
     * lower-case alias.
     */
    public static final VoucherEvents INSTANCE;

    /* 详情页展示代金券入口 */
    public static final Event SHOW_VOUCHER_ENTRANCE = new Event(
            "event_game_detail_show_voucher_entrance",
            "详情页代金券入口展示"
    );

    /* 点击详情页代金券入口 */
    public static final Event CLICK_VOUCHER_ENTRANCE = new Event(
            "event_game_detail_click_voucher_entrance",
            "详情页代金券入口点击"
    );

    /* 详情页代金券领取 */
    public static final Event RECEIVE_VOUCHER = new Event(
            "event_game_detail_receive_voucher",
            "详情页代金券领取"
    );

    /* 详情页礼包入口展示 */
    public static final Event SHOW_GIFT_PACK_ENTRANCE = new Event(
            "event_game_detail_show_gift_pack_entrance",
            "详情页礼包入口展示"
    );

    /* 点击详情页礼包入口 */
    public static final Event CLICK_GIFT_PACK_ENTRANCE = new Event(
            "event_game_detail_click_gift_pack_entrance",
            "详情页礼包入口点击"
    );

    /* 详情页礼包领取 */
    public static final Event RECEIVE_GIFT_PACK = new Event(
            "event_game_detail_receive_gift_pack",
            "详情页礼包领取"
    );

    /* 详情页礼包复制 */
    public static final Event COPY_GIFT_PACK = new Event(
            "event_game_detail_copy_gift_pack",
            "详情页礼包复制"
    );

    static {
        INSTANCE = new VoucherEvents();
    }

    public final Event getShowVoucherEntrance() {
        return SHOW_VOUCHER_ENTRANCE;
    }

    public final Event getClickVoucherEntrance() {
        return CLICK_VOUCHER_ENTRANCE;
    }

    public final Event getReceiveVoucher() {
        return RECEIVE_VOUCHER;
    }

    public final Event getShowGiftPackEntrance() {
        return SHOW_GIFT_PACK_ENTRANCE;
    }

    public final Event getClickGiftPackEntrance() {
        return CLICK_GIFT_PACK_ENTRANCE;
    }

    public final Event getReceiveGiftPack() {
        return RECEIVE_GIFT_PACK;
    }

    /**
     * Gift packs have this extra copy event with no voucher counterpart, so the two groups are not
     * symmetric.
     */
    public final Event getCopyGiftPack() {
        return COPY_GIFT_PACK;
    }
}
