package com.app.analytics.toggle

import app.core.realname.analytics.events.RealNameEvents
import com.meta.analytics.Event

/**
 * Events of the settings screen, read through [events].
 */
class AnalyticsEvents {

    /** The workspace row was tapped. */
    fun workspaceClickEvent() = Event("event_click_setting_workspace", "设置页_工作空间")

    fun realNameResultEvent() = RealNameEvents.realNameResultEvent

    companion object {
        val events = AnalyticsEvents()
    }
}
