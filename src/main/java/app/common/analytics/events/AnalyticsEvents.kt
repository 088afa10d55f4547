package app.common.analytics.events

import com.meta.analytics.Event

/**
 * Events of the category detail's newest list, each with the Event it reports.
 */
enum class AnalyticsEvents(val kind: Event) {
    GAME_ITEM_SHOW(Event("event_classify_new_item_show", "分类详情-最新更新游戏展示")),
    ;

    /** The real-name part's events, read as AnalyticsEvents.events. */
    companion object {
        val events get() = this

        fun dialogBtnClick() = Event("event_meta_dialog_btn_click", "防沉迷弹窗按钮点击")

        fun toRealNameEvent() = Event("event_to_real_name_result", "去实名认证结果")
    }
}
