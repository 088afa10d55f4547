package app.community.feed.analytics

import com.meta.analytics.Event

/**
 * Events of the post rows of the recommend list.
 */
object AnalyticsConstants {

    object AnalyticsEvent {

        /** The circle or block label of a post was tapped. */
        fun circleLabelClick() = Event("event_community_circle_label_click", "帖子圈子/板块标签点击")
    }
}
