package core.common.analytics.events

import com.meta.analytics.Event

/**
 * Events of the game library's played-games row.
 */
object AnalyticsEvents {

    /** The same object, as Java callers reach it. */
    @JvmField
    val instance = this

    /** A played game's row was shown; it carries the row's ResIdBean params. */
    val usedEvent = Event("event_game_library_used_show", "游戏库最近在玩展示")
}
