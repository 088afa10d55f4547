/*
 * Holds the three my-games events as single instances, so each accessor returns the same Event
 * every call.
 */
package com.app.analytics.event

import com.meta.analytics.Event

/**
 * Events of the "my games" row (MyGameAdapter), read through AnalyticsEvents.events.
 */
object AnalyticsEvents {

    /**
     * Returns the object itself, so AnalyticsEvents.events.x() reads the same as
     * AnalyticsEvents.x().
     */
    val events get() = this

    private val MY_GAME_ITEM_SHOW = Event("event_my_game_item_show", "我的游戏条目曝光")
    private val MY_GAME_ITEM_CLICK = Event("event_my_game_item_click", "我的游戏条目点击")
    private val MY_GAME_LAUNCH = Event("event_my_game_launch", "我的游戏直接启动")

    fun myGameItemShow() = MY_GAME_ITEM_SHOW

    fun myGameItemClick() = MY_GAME_ITEM_CLICK

    fun myGameLaunch() = MY_GAME_LAUNCH
}
