package analytics.toggle.event.kind

import com.meta.analytics.Event

/**
 * Events about how the app was installed.
 */
object AnalyticsEvents {

    object events {
        fun firstInstallEvent() = Event("event_app_first_install", "首次安装启动")

        fun overrideInstallEvent() = Event("event_app_override_install", "覆盖安装启动")

        /** The NPS dialog was shown; "config" carries the survey config. */
        fun npsDialogShow() = Event("event_nps_dialog_show", "NPS评分弹窗展示")
    }
}
