package core.common.analytics.events

import com.meta.analytics.Event

/**
 * Events of the game library's played-games row.
 */
object AnalyticsEvents {

    /** The same object, as Java callers reach it. */
    @JvmField
    val instance = this

    /** A played game's row was shown; it carries the row's ResIdBean params. */
    val usedEvent = Event("event_game_library_used_show", "游戏库最近在玩展示")

    // The old sex and age questionnaire (InvestigationUtils).
    fun investigationShow() = Event("event_investigation_show", "性别年龄问卷展示")

    fun investigationSexClick() = Event("event_investigation_sex_click", "性别年龄问卷选择性别")

    fun investigationNextClick() = Event("event_investigation_next_click", "性别年龄问卷下一步")

    fun investigationAgeClick() = Event("event_investigation_age_click", "性别年龄问卷选择年龄")

    fun investigationFinishClick() = Event("event_investigation_finish_click", "性别年龄问卷完成")

    fun investigationIgnoreClick() = Event("event_investigation_ignore_click", "性别年龄问卷跳过")
}
