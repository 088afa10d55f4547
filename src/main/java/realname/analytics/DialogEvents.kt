/*
 * Holds the analytics events for the real-name page and prompt, the login prompt and the
 * anti-addiction prompt as shared Event values.
 */
package realname.analytics

import com.meta.analytics.Event

/**
 * Events of the real-name and login prompts shown before a game.
 */
object DialogEvents {

    /**
     * Returns this same object.
     */
    val instance get() = this

    /**
     * These are built once and the same instance is reused on each use, unlike events made by a
     * function call.
     */
    val realNameShow = Event("event_real_name_show", "实名认证页展示")
    val realNameDialogShow = Event("event_real_name_dialog_show", "实名提示弹窗展示")
    val realNameDialogNoClick = Event("event_real_name_dialog_no_click", "实名提示弹窗-暂不认证")
    val realNameDialogInfoClick = Event("event_real_name_dialog_info_click", "实名提示弹窗-去认证")
    val realNameDialogCloseClick = Event("event_real_name_dialog_close_click", "实名提示弹窗-关闭")
    val loginDialogShow = Event("event_login_dialog_show", "登录提示弹窗展示")
    val loginDialogGuestClick = Event("event_login_dialog_guest_click", "登录提示弹窗-游客试玩")
    val loginDialogLoginClick = Event("event_login_dialog_login_click", "登录提示弹窗-去登录")
    val loginDialogCloseClick = Event("event_login_dialog_close_click", "登录提示弹窗-关闭")
    val metaDialogShow = Event("event_meta_dialog_show", "防沉迷弹窗展示")
}
