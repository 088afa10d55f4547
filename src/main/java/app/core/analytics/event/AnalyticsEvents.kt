package app.core.analytics.event

import com.meta.analytics.Event

/**
 * Events sent while the analytics pipeline is set up.
 */
object AnalyticsEvents {

    /** The receiver of plugin activity status was registered. */
    val receiverInitEvent = Event("event_receiver_init", "插件Activity状态接收器注册")

    /** Which runtime permissions are granted; one "permission_xxx" key each, "1" or "0". */
    val permissionEvent = Event("event_permission", "权限授予状态")

    /** The search entry was tapped; "page" names the screen it was on. */
    val clickSearch = Event("event_click_search", "点击搜索")
}
