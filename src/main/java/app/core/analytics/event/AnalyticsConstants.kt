package app.core.analytics.event

import com.meta.analytics.Event

/**
 * Events of the post detail's comments.
 */
object AnalyticsConstants {

    object AnalyticsEvent {
        fun loadCommentsKind() = Event("event_community_load_comments", "帖子详情_加载评论")
    }
}
