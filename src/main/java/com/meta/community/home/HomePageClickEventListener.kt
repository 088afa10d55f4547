/*
 * On any click, sends one analytics click event with its "type" property set to 3.
 */
package com.meta.community.home

import android.view.View
import com.meta.analytics.Analytics
import app.feed.report.analytics.AnalyticsConstants

object HomePageClickEventListener : View.OnClickListener {
    override fun onClick(it: View) {
        Analytics.kind(AnalyticsConstants.getClickEvent())
            .put(
                "type", 3
            ).send()
    }
}
