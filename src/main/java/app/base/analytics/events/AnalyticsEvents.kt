/*
 * Each call builds a new Event from a key and a label; the show and finish events come in pairs,
 * one pair for each direction of the guide.
 */
package app.base.analytics.events

import com.meta.analytics.Event

/**
 * Events of the study/game mode guide (StudyGuidFragment).
 */
object AnalyticsEvents {

    fun showEvent() = Event("event_game_2_study_guide_show", "去学习模式引导展示")

    fun finishEvent() = Event("event_game_2_study_guide_finish", "去学习模式引导结束")

    fun showStudyParkEvent() = Event("event_study_2_game_guide_show", "回游戏模式引导展示")

    fun finishStudyParkEvent() = Event("event_study_2_game_guide_finish", "回游戏模式引导结束")
}
