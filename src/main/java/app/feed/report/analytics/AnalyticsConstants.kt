package app.feed.report.analytics

import com.meta.analytics.Event

/**
 * Events of the community's exam dialog and of the community tab's circles.
 */
object AnalyticsConstants {

    /** The home page's element click and exposure (HomePageClickEventListener, HomePageExposeEventListener). */
    fun getClickEvent() = Event("event_home_page_click", "个人主页-点击")
    fun getExposeEvent() = Event("event_home_page_expose", "个人主页-曝光")

    object AnalyticsEvent {
        fun examDialogShow() = Event("event_community_exam_dialog_show", "社区答题弹窗_展示")
        fun examDialogAccept() = Event("event_community_exam_dialog_accept", "社区答题弹窗_去答题")
        fun examDialogCancel() = Event("event_community_exam_dialog_cancel", "社区答题弹窗_取消")
        fun circleShowEvent() = Event("event_community_circle_show", "社区_游戏圈展示")
        fun recentItemShow() = Event("event_community_recent_item_show", "社区_最近访问展示")
    }
}
