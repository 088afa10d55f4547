/*
 * Sends one analytics event of the given kind carrying a single "duration" value.
 */
package app.feed.report.params

import com.meta.analytics.Analytics
import com.meta.analytics.Event

object AnalyticsReporter {
    fun reportDuration(event: Event, duration: Long) {
        Analytics.kind(event)
            .put("duration", duration)
            .send()
    }
}
