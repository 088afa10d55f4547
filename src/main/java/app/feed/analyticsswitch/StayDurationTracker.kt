/*
 * Records when a stay begins and, on report, stamps the end time and sends the recommend_follow
 * stay event.
 */
package app.feed.analyticsswitch

import android.util.Log

import app.feed.events.FeedEvents
import com.meta.analytics.Analytics

import java.util.UUID

object StayDurationTracker {
    private data class StayDurationBean(
        val id: String,
        val stTimeMs: Long,
        var edTimeMs: Long,
    )

    private var currentBean: StayDurationBean? = null

    fun start() {
        // Each start replaces the previous record with a new random id and an end time of 0.
        currentBean = StayDurationBean(UUID.randomUUID().toString(), System.currentTimeMillis(), 0L)
    }

    fun report() {
        // Does nothing before the first start; a second report reuses the same record and
        // overwrites its end time.
        currentBean?.let {
            it.edTimeMs = System.currentTimeMillis()
            Log.d("feed_analytics", "recommend_follow.统计: ${FeedEvents.recommendFollowStayDuration}")
            Analytics
                .kind(FeedEvents.recommendFollowStayDuration)
                .put("page", "recommend_follow")
                .put("stay_duration", it.toString())
                .send()
        }
    }
}
