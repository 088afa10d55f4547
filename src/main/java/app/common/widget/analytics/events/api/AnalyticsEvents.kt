package app.common.widget.analytics.events.api

/**
 * Whether a page's analytics events are to be sent.
 */
interface AnalyticsEvents {
    fun isEnabled(): Boolean
}
