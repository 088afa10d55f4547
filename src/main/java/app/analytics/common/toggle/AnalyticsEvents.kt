package app.analytics.common.toggle

import com.meta.analytics.Event

/**
 * Events about page visibility.
 */
object AnalyticsEvents {

    object Visibility {
        /** A page became visible; carries name and visibleTimestamp. */
        val eventVisible = Event("event_page_visible", "页面可见")

        /** A page stopped being visible; carries name, visibleTimestamp and visibleInterval. */
        val eventInvisible = Event("event_page_invisible", "页面不可见")
    }
}
