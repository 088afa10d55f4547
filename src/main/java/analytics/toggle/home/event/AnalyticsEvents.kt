package analytics.toggle.home.event

import com.meta.analytics.Event

/**
 * Events of the home screen's top tabs.
 */
object AnalyticsEvents {

    object kinds {
        /** The top tabs' pager came to rest; "position" is the page it rests on. */
        fun homeTabScroll() = Event("event_home_tab_scroll", "首页顶部tab滑动")
    }
}
