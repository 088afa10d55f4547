package app.core.analytics.toggle.kind

import com.meta.analytics.Event

/**
 * Events of the category detail's hot list.
 */
object AnalyticsEvents {

    @JvmStatic
    fun itemShowEvent() = Event("event_classify_hot_item_show", "分类详情-热门推荐游戏展示")
}
