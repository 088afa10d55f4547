package app.core.analytics.kv

import com.meta.analytics.Event

/**
 * Events about game launches.
 */
object AnalyticsEvents {

    /** This app was launched from its own record. */
    fun eventLaunchSelf() = Event("event_launch_self", "启动自身")

    /** A game launch, with the extra page params of the launch. */
    fun eventLaunchGameExtra() = Event("event_launch_game_extra", "启动游戏附加参数")

    /** A game launch. */
    fun eventLaunchGame() = Event("event_launch_game", "启动游戏")
}
