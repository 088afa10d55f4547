package app.community.core.analytics

import com.meta.analytics.Event

/**
 * Events of the home page's posts tab and of the theme page.
 */
object AnalyticsConstants {

    object AnalyticsEvent {
        fun postView() = Event("event_home_page_post_show", "个人主页-帖子展示")
        fun postClick() = Event("event_home_page_post_click", "个人主页-帖子点击")
        fun like() = Event("event_home_page_post_like", "个人主页-帖子点赞")
        fun hate() = Event("event_home_page_post_hate", "个人主页-帖子点踩")
        fun dizzy() = Event("event_home_page_post_dizzy", "个人主页-帖子晕了")
        fun themeCoverClick() = Event("event_home_page_theme_cover_click", "个人主页主题-主题点击")
        fun receiveThemeDialogClick() = Event("event_home_page_theme_receive_click", "个人主页主题-获得主题弹窗点击")
    }
}
