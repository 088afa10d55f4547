package app.common.analytics.events

import com.meta.analytics.Event

/**
 * Events of the category detail's newest list, each with the Event it reports.
 */
enum class AnalyticsEvents(val kind: Event) {
    GAME_ITEM_SHOW(Event("event_classify_new_item_show", "分类详情-最新更新游戏展示")),
}
