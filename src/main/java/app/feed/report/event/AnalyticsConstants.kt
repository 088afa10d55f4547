/*
 * Factories for the analytics events of the message list; each call returns a new Event with its
 * key and description.
 */
package app.feed.report.event

import com.meta.analytics.Event

/**
 * Events of the community's message list.
 */
object AnalyticsConstants {

    object AnalyticsEvent {
        fun messageShow() = Event("event_community_message_show", "社区消息_展示")
        fun messageItemClick() = Event("event_community_message_item_click", "社区消息_消息点击")
        fun messageLoadEarlier() = Event("event_community_message_load_earlier", "社区消息_查看更早消息")
        fun messageStayTime() = Event("event_community_message_stay_time", "社区消息_停留时长")
    }
}
