/*
 * Holds the game circle page's analytics events in one shared object. Each Event pairs a stable
 * key, which always starts with event_game_circle_, with a label that repeats the page name before
 * the action.
 */
package torterio.core.community.constant

import com.meta.analytics.Event

/**
 * Events of the game circle page (CommunityMainFragment).
 */
object CommunityEvents {
    val circleShow = Event("event_game_circle_show", "游戏圈-页面展示")
    /**
     * This is the only event here that is named for a length of stay instead of a show or a click.
     */
    val pageDuration = Event("event_game_circle_page_duration", "游戏圈-页面停留时长")
    val newestTabClick = Event("event_game_circle_newest_tab_click", "游戏圈-最新tab点击")
    val hottestTabClick = Event("event_game_circle_hottest_tab_click", "游戏圈-最热tab点击")
    val blockTabClick = Event("event_game_circle_block_tab_click", "游戏圈-板块tab点击")
    val topItemShow = Event("event_game_circle_top_item_show", "游戏圈-置顶帖展示")
    val topItemClick = Event("event_game_circle_top_item_click", "游戏圈-置顶帖点击")
    val playGameClick = Event("event_game_circle_play_game_click", "游戏圈-玩游戏点击")
    val gameDetailClick = Event("event_game_circle_game_detail_click", "游戏圈-游戏详情点击")
    val messageClick = Event("event_game_circle_message_click", "游戏圈-消息点击")
    val publishClick = Event("event_game_circle_publish_click", "游戏圈-发帖点击")
}
