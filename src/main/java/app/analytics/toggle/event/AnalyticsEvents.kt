package app.analytics.toggle.event

import com.meta.analytics.Event

/**
 * Events about starting a game: the start is sent when it is launched, the end when its first
 * activity is resumed.
 */
object AnalyticsEvents {

    /** A game launch started; carries launchType and packageName. */
    fun launchStartEvent() = Event("event_launch_start", "游戏启动开始")

    /** A game launch started, with the resource params of the launch. */
    fun launchStartDetailEvent() = Event("event_launch_start_detail", "游戏启动开始详情")

    /** A launched game showed its first activity; carries launchTime. */
    fun launchEndEvent() = Event("event_launch_end", "游戏启动结束")

    /** A launched game showed its first activity, with the resource params of the launch. */
    fun launchEndDetailEvent() = Event("event_launch_end_detail", "游戏启动结束详情")
}
