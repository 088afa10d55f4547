/*
 * On click, sends one analytics expose event with its "type" property set to 3.
 */
package com.meta.community.home

import android.view.View
import com.meta.analytics.Analytics
import app.feed.report.analytics.AnalyticsConstants

object HomePageExposeEventListener : View.OnClickListener {
    override fun onClick(it: View) {
        Analytics.kind(AnalyticsConstants.getExposeEvent()).put(
            "type", 3
        ).send()
    }
}
