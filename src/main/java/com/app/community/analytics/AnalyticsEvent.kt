/*
 * Builds the personal home page's events, a new Event on every call, each with an id starting
 * event_home_page_.
 */
package com.app.community.analytics

import com.meta.analytics.Event

/**
 * Events of the community's personal home page (CommunityHomePageActivity).
 */
object AnalyticsEvent {
    fun pageShow() = Event("event_home_page_show", "个人主页-展示")
    /**
     * Despite the name, the id is event_home_page_duration.
     */
    fun pageHide() = Event("event_home_page_duration", "个人主页-停留时长")
    fun followClick() = Event("event_home_page_follow_click", "个人主页-关注点击")
    fun editThemeClick() = Event("event_home_page_edit_theme_click", "个人主页-主题点击")
    fun editProfileClick() = Event("event_home_page_edit_profile_click", "个人主页-编辑资料点击")
    fun elementClick() = Event("event_home_page_element_click", "个人主页-关注粉丝获赞点击")
    fun avatarClick() = Event("event_home_page_avatar_click", "个人主页-头像点击")
    fun likeClick() = Event("event_home_page_like_click", "个人主页-点赞点击")
    fun reportClick() = Event("event_home_page_report_click", "个人主页-举报点击")
    /**
     * The report flow has three steps, each its own event: the tap, the dialog opening and the
     * submit.
     */
    fun reportOpen() = Event("event_home_page_report_open", "个人主页-举报弹窗展示")
    fun reportSubmit() = Event("event_home_page_report_submit", "个人主页-举报提交")
}
