package support.base.stats.event.kind

import com.meta.analytics.Event

/**
 * Events of the WeChat login page (LoginFragment).
 */
object AnalyticsEvents {

    /** The WeChat login button was tapped. */
    fun loginClick() = Event("event_login_click", "微信登录_点击")

    /** The login button was tapped in a global build (Facebook). */
    fun loginClickGlobal() = Event("event_login_click_global", "Facebook登录_点击")

    /** The page was skipped. */
    fun loginSkipClick() = Event("event_login_skip_click", "登录_跳过_点击")
}
