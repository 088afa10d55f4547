package analytics.definitions.events.kinds

import com.meta.analytics.Event

/**
 * Event of the recommend list's rows.
 */
object AnalyticsConstants {

    object AnalyticsEvent {

        /** A post row of the recommend page came into view. */
        fun recommendPostShow() = Event("event_community_recommend_post_show", "推荐帖子展示")
    }
}
