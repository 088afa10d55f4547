/*
 * Each call builds a new Event from a key and a label: one each for the back key, a logo tap, a
 * logo long press and the switch to game mode.
 */
package app.base.analytics.toggle.events

import com.meta.analytics.Event

/**
 * Events of the study-mode home (StudyParkActivity).
 */
object AnalyticsEvents {

    fun studyBackPressed() = Event("event_study_park_back_pressed", "学习乐园返回键")

    fun studyLogoClick() = Event("event_study_park_logo_click", "学习乐园点击logo")

    fun studyLogoLongClick() = Event("event_study_park_logo_long_click", "学习乐园长按logo")

    fun studyChangeModelClick() = Event("event_study_park_change_model_click", "学习乐园切换游戏模式")
}
