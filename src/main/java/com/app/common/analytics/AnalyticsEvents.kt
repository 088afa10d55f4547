/*
 * Builds the push channel's events; each call makes a fresh Event with its id and description.
 */
package com.app.common.analytics

import com.meta.analytics.Event

/**
 * Events of the push channel (MetaGeTuiHelper).
 */
object AnalyticsEvents {
    fun pushNotificationArrive() = Event("event_push_notification_arrive", "推送-通知到达")
    fun pushNotificationShow() = Event("event_push_notification_show", "推送-通知展示")
    fun pushMessage() = Event("event_push_message", "推送-收到消息")
    fun pushDetail() = Event("event_push_detail", "推送-透传消息")
    /**
     * Vendor push clicks and GeTui push clicks are separate events, told apart only by their ids.
     */
    fun vendorPushClick() = Event("event_push_vendor_click", "推送-厂商推送点击")
    fun getuiPushClick() = Event("event_push_getui_click", "推送-个推推送点击")
}
