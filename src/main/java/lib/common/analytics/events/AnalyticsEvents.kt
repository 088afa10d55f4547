package lib.common.analytics.events

import com.meta.analytics.Event

/**
 * Events about the share dispatch.
 */
object AnalyticsEvents {

    object EVENT_SHARE_RELATIONSHIP_BOUND {
        /** The share relationship chain was bound for the current user. */
        fun kind() = Event("event_share_relationship_bound", "分享关系链绑定成功")
    }
}
