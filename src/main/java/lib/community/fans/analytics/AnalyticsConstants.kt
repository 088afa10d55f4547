package lib.community.fans.analytics

import com.meta.analytics.Event

/**
 * Events of the fans and follow page (UserFansActivity).
 */
enum class AnalyticsConstants(private val kind: String, private val desc: String) {
    USER_FANS_TAB_SELECTED("event_user_fans_tab_selected", "用户关注/粉丝页-切换tab");

    fun event() = Event(kind, desc)
}
