package app.sdk.analytics.toggle

import com.meta.analytics.Event

/**
 * Events about the analytics pipeline itself.
 */
object AnalyticsEvents {

    object crash {
        /** An event that could not be sent, reported again with the exception that stopped it. */
        fun crashInfo() = Event("event_analytics_crash_info", "埋点发送异常信息")
    }
}
