/*
 * Each function builds a new Event per call from an event key and a Chinese display name, covering
 * video play, play time, completion and readiness in the post detail, and stay time, switches and
 * header taps of the community tab.
 */
package app.core.common.analytics

import com.meta.analytics.Event

/**
 * Events of the post detail's video and of the community tab.
 */
object AnalyticsConstants {

    object AnalyticsEvent {
        fun videoPlayEvent() = Event("event_community_video_play", "社区_视频播放")
        fun videoPlayDurationEvent() = Event("event_community_video_play_duration", "社区_视频播放时长")
        fun videoEvent99053() = Event("event_community_video_complete", "社区_视频播放完成")
        fun videoEvent99054() = Event("event_community_video_prepared", "社区_视频准备完成")
        fun pageStay() = Event("event_community_tab_stay_time", "社区tab_停留时长")
        fun tabSwitch() = Event("event_community_tab_switch", "社区tab_切换")
        fun titleBarMessage() = Event("event_community_tab_message_click", "社区tab_消息点击")
        fun userHead() = Event("event_community_tab_user_head_click", "社区tab_头像点击")
    }
}
