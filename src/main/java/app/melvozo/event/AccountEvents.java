/*
 * Defines the analytics Event constants for account screens: avatar change, profile completion,
 * phone login, phone bind and phone change, WeChat and QQ login, a bind dialog, a privilege dialog
 * and account logoff. Each Event pairs an id string, which is what gets reported, with a readable
 * Chinese label. The constants are static finals built once when the class loads. Each get method
 * returns its static field itself, so code using instance and code reading the field directly
 * share one object.
 */
package app.melvozo.event;

import com.meta.analytics.Event;

/**
 * Account page events.
 */
public final class AccountEvents {

    /**
     * Singleton handle used to reach the get methods; it holds no state of its own.
     */
    public static final AccountEvents instance = new AccountEvents();

    /**
     * Avatar and profile completion events. Reports carry the id string, not the field name, so
     * renaming a field leaves the data unchanged, while editing an id string splits the reports
     * into a new event.
     */
    public static final Event clickUserHeadChange = new Event("event_click_user_head_change", "更换头像_点击");
    public static final Event clickSelectLocalHead = new Event("event_click_select_local_head", "更换头像弹窗_从手机相册选择_点击");
    public static final Event clickWechatInfo = new Event("event_click_user_wetchat_information", "使用微信资料_点击");
    public static final Event clickQqInfo = new Event("event_click_user_qq_information", "使用QQ资料_点击");
    public static final Event clickInfoFinish = new Event("event_click_user_information_finish", "完善资料_完成_点击");
    public static final Event showUserInfo = new Event("event_show_user_information", "完整资料页面_展示");
    public static final Event clickInfoIgnore = new Event("event_click_user_information_ignore", "完善资料页面_跳过_点击");
    /**
     * Phone verification-code login events: the close and get-code clicks, the page being shown,
     * and a successful login.
     */
    public static final Event clickPhoneLoginClose = new Event("event_click_phone_login_close", "验证码登录_关闭_点击");
    public static final Event clickPhoneLoginGetCode = new Event("event_click_phone_login_get_code", "登录_获取验证码_点击");
    public static final Event showPhoneLogin = new Event("event_show_phone_login", "手机号验证码登录页面_展示");
    public static final Event showPhoneSuccess = new Event("event_show_phone_success", "手机号登录成功");
    /**
     * Phone binding events follow the same pattern as login, with a success event in place of a
     * success page.
     */
    public static final Event clickPhoneBindClose = new Event("event_click_phone_bind_close", "验证码绑定_关闭_点击");
    public static final Event clickPhoneBindGetCode = new Event("event_click_phone_bind_get_code", "绑定_获取验证码_点击");
    public static final Event showPhoneBind = new Event("event_show_phone_bind", "手机验证码绑定页面_展示");
    public static final Event phoneBindSuccess = new Event("event_phone_bind_success", "手机号绑定成功");
    /**
     * Phone change events cover only the close click, the get-code click and the page being shown.
     */
    public static final Event clickPhoneChangeClose = new Event("event_click_phone_change_close", "更换手机_关闭_点击");
    public static final Event clickPhoneChangeGetCode = new Event("event_click_phone_change_get_code", "更换手机_获取验证码_点击");
    public static final Event showPhoneChange = new Event("event_show_phone_change", "更换手机验证码页面_展示");
    /**
     * Third-party login clicks; their matching success events are qqLoginSuccess and
     * wechatLoginSuccess further down.
     */
    public static final Event clickWeChatLogin = new Event("event_click_we_chat_login", "微信登录_点击");
    public static final Event clickQqLogin = new Event("event_click_qq_login", "QQ登录_点击");
    public static final Event clickLoginProtocol = new Event("event_click_login_protocol", "文字链_点击");
    /**
     * Clicks on the two buttons of the dialog that asks whether to continue binding.
     */
    public static final Event clickDialogGoBind = new Event("event_click_dialog_go_bind", "继续绑定_点击");
    public static final Event clickDialogGiveUp = new Event("event_click_dialog_give_up", "放弃_点击");
    public static final Event showPrivilegeDialog = new Event("event_show_privilege_dialog", "解锁特权弹窗_展示");

    // logoff
    public static final Event showLogoffAsk = new Event("logoff_ask_show", "注销说明页面打开");
    /**
     * Logoff ids, unlike the others above, have no "event_" prefix; keep that form when adding
     * logoff events so they group with these.
     */
    public static final Event clickLogoffAsk = new Event("logoff_ask_click", "注销说明页面申请注销点击");
    public static final Event showLogoffBindPhone = new Event("logoff_bind_phone_show", "绑定手机窗口出现");
    public static final Event clickLogoffBindPhone = new Event("logoff_bind_phone_click", "绑定手机窗口点击");
    public static final Event showLogoffFinish = new Event("logoff_finish_show", "完成注销窗口出现");
    public static final Event showLogoffSuccess = new Event("logoff_success_show", "注销成功页面出现");
    public static final Event clickLogoffSuccess = new Event("logoff_success_click", "注销成功页面取消注销按钮点击");
    public static final Event showLogoffTips = new Event("logoff_tips_show", "注销提示窗口出现");
    public static final Event showLogoffTipsAlt = new Event("logoff_tips_show", "注销提示窗口出现");
    /**
     * Success events for QQ and WeChat login.
     */
    public static final Event qqLoginSuccess = new Event("event_qq_login_success", "qq登录成功");
    public static final Event wechatLoginSuccess = new Event("event_wechat_login_success", "微信登录成功");

    /**
     * Like every get method below, it returns the shared static constant rather than building a
     * new Event.
     */
    public final Event getClickQqLogin() {
        return clickQqLogin;
    }

    public final Event getClickLogoffBindPhone() {
        return clickLogoffBindPhone;
    }

    public final Event getShowPhoneSuccess() {
        return showPhoneSuccess;
    }

    public final Event getQqLoginSuccess() {
        return qqLoginSuccess;
    }

    public final Event getShowLogoffBindPhone() {
        return showLogoffBindPhone;
    }

    public final Event getClickLogoffAsk() {
        return clickLogoffAsk;
    }

    public final Event getClickPhoneBindGetCode() {
        return clickPhoneBindGetCode;
    }

    public final Event getClickPhoneBindClose() {
        return clickPhoneBindClose;
    }

    public final Event getClickLoginProtocol() {
        return clickLoginProtocol;
    }

    public final Event getClickInfoIgnore() {
        return clickInfoIgnore;
    }

    public final Event getClickDialogGoBind() {
        return clickDialogGoBind;
    }

    public final Event getShowLogoffTips() {
        return showLogoffTips;
    }

    public final Event getClickDialogGiveUp() {
        return clickDialogGiveUp;
    }

    public final Event getWechatLoginSuccess() {
        return wechatLoginSuccess;
    }

    /**
     * Returns the second logoff tips constant, which is built from the same id and label strings
     * as showLogoffTips.
     */
    public final Event getShowLogoffTipsAlt() {
        return showLogoffTipsAlt;
    }

    public final Event getPhoneBindSuccess() {
        return phoneBindSuccess;
    }

    public final Event getClickWeChatLogin() {
        return clickWeChatLogin;
    }

    public final Event getClickUserHeadChange() {
        return clickUserHeadChange;
    }

    public final Event getClickLogoffSuccess() {
        return clickLogoffSuccess;
    }

    public final Event getShowLogoffSuccess() {
        return showLogoffSuccess;
    }

    public final Event getClickPhoneLoginGetCode() {
        return clickPhoneLoginGetCode;
    }

    public final Event getClickPhoneLoginClose() {
        return clickPhoneLoginClose;
    }

    public final Event getClickPhoneChangeClose() {
        return clickPhoneChangeClose;
    }

    public final Event getShowLogoffFinish() {
        return showLogoffFinish;
    }

    public final Event getShowUserInfo() {
        return showUserInfo;
    }

    public final Event getClickSelectLocalHead() {
        return clickSelectLocalHead;
    }

    public final Event getClickPhoneChangeGetCode() {
        return clickPhoneChangeGetCode;
    }

    public final Event getClickWechatInfo() {
        return clickWechatInfo;
    }

    public final Event getShowPhoneChange() {
        return showPhoneChange;
    }

    public final Event getClickQqInfo() {
        return clickQqInfo;
    }

    public final Event getClickInfoFinish() {
        return clickInfoFinish;
    }

    public final Event getShowPhoneLogin() {
        return showPhoneLogin;
    }

    public final Event getShowLogoffAsk() {
        return showLogoffAsk;
    }

    public final Event getShowPrivilegeDialog() {
        return showPrivilegeDialog;
    }

    public final Event getShowPhoneBind() {
        return showPhoneBind;
    }
}
