package app.shared.analytics.event

import com.meta.analytics.Event

/**
 * Events of the related games on a game's detail.
 */
class AnalyticsEvents private constructor() {

    /** A related game came into view. */
    fun showEvent() = Event("event_game_detail_recommend_show", "游戏详情页-相关推荐游戏展示")

    /** A related game left the view. */
    fun hideEvent() = Event("event_game_detail_recommend_hide", "游戏详情页-相关推荐游戏消失")

    /** A related game was tapped. */
    fun clickEvent() = Event("event_game_detail_recommend_click", "游戏详情页-相关推荐游戏点击")

    companion object {
        val instance = AnalyticsEvents()
    }
}
