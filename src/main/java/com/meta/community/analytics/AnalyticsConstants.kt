/*
 * Analytics events, each built from an event id and a Chinese label, with every id starting with
 * event_circle.
 */
package com.meta.community.analytics

import com.meta.analytics.Event

/**
 * Events of a circle block's post list (CircleBlockFragment).
 */
object AnalyticsConstants {
    /**
     * Sort choices: newest or hottest on the block list, then newest reply or newest post under
     * the newest sort.
     */
    val SORT_NEWEST_BLOCK_CLICK = Event("event_circle_block_sort_newest_click", "板块-最新排序点击")
    val SORT_HOTTEST_BLOCK_CLICK = Event("event_circle_block_sort_hottest_click", "板块-最热排序点击")
    val SORT_NEWEST_REPLY_CLICK = Event("event_circle_sort_newest_reply_click", "最新-最新回复点击")
    val SORT_NEWEST_CREATE_CLICK = Event("event_circle_sort_newest_create_click", "最新-最新发布点击")
    /**
     * Post events: shown, opened, the like, hate and dizzy reactions, and loading the next page of
     * the list.
     */
    val POST_SHOW = Event("event_circle_post_show", "帖子展示")
    val POST_CLICK = Event("event_circle_post_click", "帖子点击")
    val POST_LIKE_CLICK = Event("event_circle_post_like_click", "帖子点赞")
    val POST_HATE_CLICK = Event("event_circle_post_hate_click", "帖子点踩")
    val POST_DIZZY_CLICK = Event("event_circle_post_dizzy_click", "帖子晕了")
    val POST_LOAD_MORE = Event("event_circle_post_load_more", "帖子列表加载更多")
    val USER_AVATAR_CLICK = Event("event_circle_user_avatar_click", "用户头像点击")
}
