package lib.common.analytics.toggle

import com.meta.analytics.Event

/**
 * Events of the web pages.
 */
enum class AnalyticsEvents(private val kind: String, private val desc: String) {

    /** The time spent on one URL of a web page ("url", "duration" in ms). */
    WEB_URL_DURATION("event_web_url_duration", "web页面停留时长");

    fun getKind() = Event(kind, desc)
}
