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

    /** The acquisition (buy live) link's events. */
    object events {
        /** The judge answered a channel, which was kept. */
        fun ANALYTICS_BUY_LIVE_JUDGE_CHANNEL() = Event("event_buy_live_judge_channel", "买量渠道判定")

        /** The app was opened by an acquisition link. */
        fun ANALYTICS_BUY_LIVE_LINK_OPEN() = Event("event_buy_live_link_open", "买量链接拉起")

        /** The acquisition link was counted. */
        fun ANALYTICS_BUY_LIVE_LINK_COUNT() = Event("event_buy_live_link_count", "买量链接计数")

        /** The acquisition link names a route to open; carries jumpPath. */
        fun ANALYTICS_BUY_LIVE_PATH() = Event("event_buy_live_jump_path", "买量跳转路径")

        /** The acquisition link names a web page to open; carries webUrl. */
        fun ANALYTICS_BUY_LIVE_WEB() = Event("event_buy_live_web", "买量跳转网页")

        /** A user logged in after an acquisition link. */
        fun ANALYTICS_BUY_LIVE_LOGIN() = Event("event_buy_live_login", "买量登录")

        /** A logged-in user of an acquisition link was counted by the backend. */
        fun ANALYTICS_BUY_LIVE_SHOWN() = Event("event_buy_live_shown", "买量用户计数")
    }
}
