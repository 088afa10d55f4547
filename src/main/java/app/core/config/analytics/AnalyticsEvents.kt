package app.core.config.analytics

import com.meta.analytics.Event

/**
 * Events of starting games from a list.
 */
object AnalyticsEvents {

    /** A game was launched straight from a list, with the list's ResIdBean params. */
    fun getPlayGameKind() = Event("event_play_game", "列表开始玩游戏")
}
