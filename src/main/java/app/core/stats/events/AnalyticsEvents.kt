package app.core.stats.events

import com.meta.analytics.Event

/**
 * Events of the real-name result and the play-limit dialog.
 */
object AnalyticsEvents {

    val instance get() = this

    fun loginResultEvent() = Event("event_real_name_dialog_result", "实名提示弹窗-认证结果")

    fun playLimitEvent() = Event("event_play_limit_click", "防沉迷限制弹窗点击")
}
