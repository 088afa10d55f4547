/*
 * Factories for the home video player's analytics events. Each returns a new Event whose key
 * contains the player event code it reports.
 */
package app.main.tracking.event.kind

import com.meta.analytics.Event

/**
 * The home video player's events (PlaybackTracker), one per player event code, and the play
 * duration.
 */
object AnalyticsEvents {
    fun playerEvent99057() = Event("event_home_player_99057", "首页视频_播放出错")
    fun playerEvent99056() = Event("event_home_player_99056", "首页视频_准备完成")
    fun playerEvent99055() = Event("event_home_player_99055", "首页视频_播放完成")
    fun playerEvent99054() = Event("event_home_player_99054", "首页视频_打开声音")
    fun playerEvent99053() = Event("event_home_player_99053", "首页视频_静音")
    fun playerEvent99010() = Event("event_home_player_99010", "首页视频_缓冲开始")
    fun playerEvent99006() = Event("event_home_player_99006", "首页视频_恢复播放")
    fun playerEvent99005() = Event("event_home_player_99005", "首页视频_暂停")
    fun playerEvent99004() = Event("event_home_player_99004", "首页视频_开始播放")
    /**
     * This one has no event code in its key; it reports how long playback lasted.
     */
    fun playDuration() = Event("event_home_player_play_duration", "首页视频_播放时长")
}
