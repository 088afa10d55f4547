package app.core.feature.analytics

import com.meta.analytics.Event

/**
 * Events of the community page of the community tab (com.meta.community.tab).
 */
object AnalyticsConstants {

    /** A circle was opened from a card or from the recently visited row. */
    fun gameCircleEntryClickEvent() = Event("event_game_circle_entry_click", "游戏圈入口点击")

    /** A post of a post card was tapped. */
    fun postCardClickEvent() = Event("event_community_post_card_click", "帖子卡片点击")

    /** A post card row came into view. */
    fun postCardShowEvent() = Event("event_community_post_card_show", "帖子卡片展示")

    /** The community page was shown. */
    fun communityTabResumeEvent() = Event("event_community_tab_resume", "社区Tab-社区页展示")

    /** The community page was left; carries the duration. */
    fun communityTabPauseEvent() = Event("event_community_tab_pause", "社区Tab-社区页停留时长")
}
