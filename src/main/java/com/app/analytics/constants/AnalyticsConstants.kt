package com.app.analytics.constants

import com.meta.analytics.Event

/**
 * Events of the game circle's play-game list (GameCirclePlayGameActivity).
 */
object AnalyticsConstants {
    fun eventGameCirclePlayGameClick() = Event("event_game_circle_play_game_item_click", "游戏圈-玩游戏列表游戏点击")
}
