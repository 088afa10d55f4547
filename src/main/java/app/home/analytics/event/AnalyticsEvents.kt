package app.home.analytics.event

import com.meta.analytics.Event

/**
 * Events of the user and privacy protocol dialog (com.meta.home.protocol).
 */
object AnalyticsEvents {

    /** Agree was tapped on the protocol dialog. */
    fun protocolAgreeClick() = Event("event_protocol_agree_click", "协议弹框_同意")

    /** Exit was tapped on the protocol dialog. */
    fun protocolExitClick() = Event("event_protocol_exit_click", "协议弹框_退出")

    /** Agree was tapped on the permission dialog. */
    fun permissionAgreeClick() = Event("event_permission_agree_click", "权限弹框_同意")
}
