/*
 * A singleton AnalyticsEvents whose isEnabled always returns true.
 */
package com.meta.community.main.fragment

import app.common.widget.analytics.events.api.AnalyticsEvents

object AlwaysEnabledAnalyticsEvents : AnalyticsEvents {
    override fun isEnabled(): Boolean {
        return true
    }
}
