package app.shared.community.config

import com.meta.analytics.Event

/**
 * Events of the home page's recent games tab.
 */
object AnalyticsConstants {
    val EVENT_HOME_PAGE_RECENT_GAME_CLICK = Event("event_home_page_recent_game_click", "个人主页-最近在玩游戏点击")
}
