/*
 * Holds fixed analytics events for the home-page voucher dialog and icon. They are static fields,
 * and the singleton INSTANCE also returns them through getters.
 */
package app.voucher.analytics;

import com.meta.analytics.Event;

/**
 * 代金券事件上报
 *
 */

public final class VoucherEvents {
    public static final VoucherEvents INSTANCE = new VoucherEvents();
    //代金券事件
    public final static Event dialogShowEvent = new Event("event_home_voucher_dialog_show", "首页代金券弹窗展示");
    /**
     * According to its label, this is sent once for each voucher whose icon is shown.
     */
    public final static Event iconShowEvent = new Event("event_home_voucher_icon_show", "首页代金券icon展示（一个代金券的展示发一次");
    /**
     * Clicks on the dialog's close and use buttons are tracked as separate events.
     */
    public final static Event dialogCloseEvent = new Event("event_home_voucher_dialog_close_click", "首页代金券点击关闭");
    public final static Event dialogUseEvent = new Event("event_home_voucher_dialog_use_click", "首页代金券点击去使用");

    public Event getIconShowEvent() {
        return iconShowEvent;
    }

    public Event getDialogUseEvent() {
        return dialogUseEvent;
    }


    public Event getDialogShowEvent() {
        return dialogShowEvent;
    }

    public Event getDialogCloseEvent() {
        return dialogCloseEvent;
    }
}
