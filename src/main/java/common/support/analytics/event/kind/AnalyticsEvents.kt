package common.support.analytics.event.kind

import com.meta.analytics.Event

/**
 * Events about the account login.
 */
object AnalyticsEvents {

    /** A user (guest or account) was logged in and saved. */
    fun loginSuccess() = Event("event_login_success", "登录成功")

    /** The first login after the app was installed carried a uuid. */
    fun firstOpenAfterInstall() = Event("event_first_open_after_install", "安装后首次打开")
}
