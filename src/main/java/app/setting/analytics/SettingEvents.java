/*
 * Holds fixed analytics events for the settings screens: clicks and displays around logout, the
 * account and binding page, phone change, and the binding and unbinding dialogs. Each event pairs
 * an id string with a Chinese label. The events are static fields, and the singleton INSTANCE
 * exposes them through instance getters that return those same shared objects.
 */
package app.setting.analytics;

import com.meta.analytics.Event;

public final class SettingEvents {
    /**
     * A single shared instance lets callers reach the events through getters; the class adds no
     * state of its own.
     */
    public static final SettingEvents INSTANCE = new SettingEvents();

    //点击事件
    public final static Event accountClickEvent = new Event("event_click_setting_account",
            "账号与绑定设置_点击");
    /**
     * The logout flow is tracked in separate steps: the click that opens the dialog, the dialog
     * appearing, and its confirm or cancel choice.
     */
    public final static Event logoutClickEvent = new Event("event_click_setting_logout",
            "退出登录_点击");
    public final static Event logoutDialogSureEvent = new Event("event_click_logout_dialog_sure",
            "退出登录弹窗_确定_点击");
    public final static Event logoutDialogCancelEvent = new Event("event_click_logout_dialog_cancel",
            "退出登录弹窗_取消_点击");
    public final static Event showLogoutDialogEvent = new Event("event_show_logout_dialog",
            "退出登录弹窗_展示");
    public final static Event showAccountSettingEvent = new Event("event_show_account_setting",
            "账号与绑定设置页面_展示");
    /**
     * Clicks on the rows of the account and binding page, with one event for each binding type and
     * one for real-name verification.
     */
    public final static Event phoneBindClickEvent = new Event("event_click_account_phone",
            "手机绑定_点击");
    public final static Event wechatClickEvent = new Event("event_click_account_wetchat",
            "微信_点击");
    public final static Event qqClickEvent = new Event("event_click_account_qq",
            "QQ_点击");
    public final static Event realNameClickEvent = new Event("event_click_account_real_name",
            "实名认证_点击");
    /**
     * Choices inside the change-phone and unbind dialogs; each dialog's display event is declared
     * separately below.
     */
    public final static Event changePhoneSureEvent = new Event("event_click_change_phone_number_sure",
            "更换手机号弹窗_更换_点击");
    public final static Event changePhoneCancelEvent = new Event("event_click_change_phone_number_cancel",
            "更换手机号弹窗_更换_取消");
    public final static Event cancelBindSureEvent = new Event("event_click_cancel_bind_sure",
            "解除绑定弹窗_解除绑定_点击");
    public final static Event cancelBindCancelEvent = new Event("event_click_cancel_bind_cancel",
            "解除绑定弹窗_取消_点击");
    /**
     * Choices in the dialog shown when an account cannot be unbound; per its label, the confirm
     * choice leads to binding.
     */
    public final static Event unableUnbindSureEvent = new Event("event_click_unable_unbind_sure",
            "无法解绑弹窗_去绑定_点击");
    public final static Event cancelUnbindCancelEvent = new Event("event_click_cancel_unbind_cancel",
            "无法解绑_取消_点击");


    //展示
    public final static Event showChangePhoneEvent = new Event("event_show_change_phone_number",
            "更换手机号弹窗_展示");
    /**
     * Display events fire when the dialog appears, not when anything in it is clicked.
     */
    public final static Event showCancelBindEvent = new Event("event_show_cancel_bind",
            "解除绑定弹窗_展示");
    public final static Event showUnableUnbindEvent = new Event("event_show_unable_unbind",
            " 无法解绑弹窗_展示");


    /**
     * Getters return the static fields themselves, so every caller receives the same Event object.
     */
    public Event getUnableUnbindSureEvent() {
        return unableUnbindSureEvent;
    }

    public Event getShowAccountSettingEvent() {
        return showAccountSettingEvent;
    }

    public Event getShowCancelBindEvent() {
        return showCancelBindEvent;
    }

    public Event getCancelBindSureEvent() {
        return cancelBindSureEvent;
    }

    public Event getAccountClickEvent() {
        return accountClickEvent;
    }

    public Event getChangePhoneCancelEvent() {
        return changePhoneCancelEvent;
    }

    public Event getChangePhoneSureEvent() {
        return changePhoneSureEvent;
    }

    public Event getLogoutDialogCancelEvent() {
        return logoutDialogCancelEvent;
    }

    public Event getLogoutClickEvent() {
        return logoutClickEvent;
    }

    public Event getShowChangePhoneEvent() {
        return showChangePhoneEvent;
    }

    public Event getShowLogoutDialogEvent() {
        return showLogoutDialogEvent;
    }

    public Event getPhoneBindClickEvent() {
        return phoneBindClickEvent;
    }

    public Event getQqClickEvent() {
        return qqClickEvent;
    }

    public Event getCancelUnbindCancelEvent() {
        return cancelUnbindCancelEvent;
    }

    public Event getRealNameClickEvent() {
        return realNameClickEvent;
    }

    public Event getWechatClickEvent() {
        return wechatClickEvent;
    }

    public Event getCancelBindCancelEvent() {
        return cancelBindCancelEvent;
    }

    public Event getShowUnableUnbindEvent() {
        return showUnableUnbindEvent;
    }

    public Event getLogoutDialogSureEvent() {
        return logoutDialogSureEvent;
    }
}
