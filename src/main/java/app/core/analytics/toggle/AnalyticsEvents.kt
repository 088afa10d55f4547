package app.core.analytics.toggle

import com.meta.analytics.Event

/**
 * Events about the lock requests and the 我 tab.
 */
object AnalyticsEvents {

    /** A favourite game showed in 我的收藏; carries the row's resource params. */
    fun myCollectionGameShow() = Event("event_my_collection_game_show", "我的收藏-游戏展示")

    /** A tool of the 我 tab's grid showed; carries its name. */
    fun userToolTabShow() = Event("event_user_tool_tab_show", "我的-工具展示")

    object kinds {
        /** A lock answer arrived; "status" tells how it was handled. */
        fun lockSuccessStatus() = Event("event_lock_success_status", "锁区请求成功处理状态")
    }
}
