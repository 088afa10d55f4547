package app.analytics.toggle.events

import com.meta.analytics.Event

/**
 * Events about loading a game's detail.
 */
object AnalyticsEvents {
    /** A game's detail is requested by its id. */
    fun gameDetailByIdKind() = Event("event_game_detail_by_id", "通过游戏id获取游戏详情")

    /** Requesting a game's detail by its id failed. */
    fun gameDetailByIdFailedKind() = Event("event_game_detail_by_id_failed", "通过游戏id获取游戏详情失败")
}
