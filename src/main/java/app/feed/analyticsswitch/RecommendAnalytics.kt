/*
 * Sends feed analytics events tagged with the page they came from, logging each one before it is
 * sent.
 */
package app.feed.analyticsswitch

import android.util.Log

import com.meta.analytics.Analytics
import com.meta.analytics.Event
import com.meta.feed.analytics.AnalyticsPageType

/**
 * Adds page recommend to the event; the other two helpers differ only in the page value and the
 * log label.
 */
private fun reportRecommend(event: Event) {
    Log.d("feed_analytics", "recommend.统计: ${event}")
    Analytics
        .kind(event)
        .put("page", "recommend")
        .send()
}

private fun reportRecommendFollow(event: Event) {
    Log.d("feed_analytics", "recommend_follow.统计: ${event}")
    Analytics
        .kind(event)
        .put("page", "recommend_follow")
        .send()
}

private fun reportFollow(event: Event) {
    Log.d("feed_analytics", "follow.统计: ${event}")
    Analytics
        .kind(event)
        .put("page", "follow")
        .send()
}

object RecommendAnalytics {
/**
 * Callers reach this as RecommendAnalytics.report. Each page type sends its own "page" value;
 * any other type sends nothing.
 */
@JvmStatic
fun report(event: Event, type: AnalyticsPageType = AnalyticsPageType.TYPE_RECOMMEND) {
    // With no type given, the default sends the event as recommend.
    when (type) {
        AnalyticsPageType.TYPE_FOLLOW -> reportFollow(event)
        AnalyticsPageType.TYPE_RECOMMEND_FOLLOW -> reportRecommendFollow(event)
        AnalyticsPageType.TYPE_RECOMMEND -> reportRecommend(event)
        else -> {}
    }
}
}
