package app.core.analytics.events

import com.meta.analytics.Event

/**
 * Events of the home feed's category shortcut row.
 */
object AnalyticsEvents {

    val showRecommendTypeList = Event("event_show_recommend_type_list", "推荐页分类列表曝光")

    val clickRecommendTypeList = Event("event_click_recommend_type_list", "推荐页分类列表点击")
}
