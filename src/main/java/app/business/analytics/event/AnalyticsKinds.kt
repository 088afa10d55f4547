package app.business.analytics.event

import com.meta.analytics.Event

/**
 * Events about the share dispatch.
 */
object AnalyticsKinds {

    object kind {
        /** The share relationship chain was bound for the current user. */
        fun current() = Event("event_share_relationship_bound", "分享关系链绑定成功")
    }
}
