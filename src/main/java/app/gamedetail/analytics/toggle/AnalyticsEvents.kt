package app.gamedetail.analytics.toggle

import com.meta.analytics.Event

/**
 * Events of the game detail module.
 */
object AnalyticsEvents {
    /** A game's detail page is opened; the params tell from where. */
    fun getDetailEvent() = Event("event_go_game_detail", "进入游戏详情页")
}
