/*
 * An AnalyticsEvents that reports enabled or disabled according to a flag fixed at construction.
 */
package com.meta.community.main.fragment

import app.common.widget.analytics.events.api.AnalyticsEvents

class EnabledAnalyticsEvents(
    private val enabled: Boolean
) : AnalyticsEvents {
    override fun isEnabled(): Boolean {
        return enabled
    }
}
