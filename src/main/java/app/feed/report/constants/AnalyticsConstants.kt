package app.feed.report.constants

import com.meta.analytics.Event

/**
 * Events of the post detail's comment rows.
 */
object AnalyticsConstants {
    object AnalyticsEvent {
        /** A comment or reply row is shown; "type" 2 for a reply. */
        fun commentShow() = Event("event_comm_comment_show", "评论曝光")

        /** A commenter's name or avatar is tapped. */
        fun userClick() = Event("event_comm_user_click", "评论用户点击")
    }
}
