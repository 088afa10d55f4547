package app.common.analytics.event

import com.meta.analytics.Event

/**
 * Events of the home guide as a whole (HomeGuideHelper).
 */
object AnalyticsEvents {

    /** The guide was shown over the home feed. */
    fun homeGuideShow() = Event("event_home_guide_show", "首页引导展示")

    /** The guide could not be shown: its anchor view was not visible. */
    fun homeGuideShowFail() = Event("event_home_guide_show_fail", "首页引导展示失败")

    /** The guide's last step ended. */
    fun homeGuideFinish() = Event("event_home_guide_finish", "首页引导结束")

    /** "I know" on the my-game step. */
    fun clickMyGameGuideKnow() = Event("event_home_guide_my_game_know", "我的游戏引导点击知道了")

    /** "I know" on the new-game step. */
    fun clickNewGameGuideKnow() = Event("event_home_guide_new_game_know", "新游戏引导点击知道了")
}
