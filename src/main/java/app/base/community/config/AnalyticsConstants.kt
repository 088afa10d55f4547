/*
 * Each call builds a new Event from a key and a label, for a card tap or for comments being shown.
 */
package app.base.community.config

import com.meta.analytics.Event

/**
 * Events of the home page's comments tab.
 */
object AnalyticsConstants {
    fun gameCardClick() = Event("event_home_page_comment_game_click", "个人主页-评论游戏卡片点击")
    fun bbsCardClick() = Event("event_home_page_comment_post_click", "个人主页-评论帖子卡片点击")
    fun feedClick() = Event("event_home_page_comment_show", "个人主页-评论展示")
}
