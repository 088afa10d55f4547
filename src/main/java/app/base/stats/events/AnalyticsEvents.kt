package app.base.stats.events

import com.meta.analytics.Event

/**
 * Events about the share config.
 */
object AnalyticsEvents {

    object Share {
        /** The share config was asked for; carries result, locationId, code, msg and data. */
        fun kind() = Event("event_share_config_request", "分享配置请求")
    }
}
