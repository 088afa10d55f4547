package analytics.toggle.event.kind

import com.meta.analytics.Event

/**
 * Events about how the app was installed.
 */
object AnalyticsEvents {

    object events {
        fun firstInstallEvent() = Event("event_app_first_install", "首次安装启动")

        fun overrideInstallEvent() = Event("event_app_override_install", "覆盖安装启动")
    }
}
