/*
 * Reports that a recommended post was shown by sending one analytics event per call, built from
 * the list item's fields.
 */
package com.meta.community.tab.recommend

import analytics.definitions.events.kinds.AnalyticsConstants
import com.meta.analytics.Analytics
import com.meta.community.bean.ListBean

/**
 * As a Function2 singleton, it can be passed wherever a (ListBean, Int) -> Unit callback is
 * expected.
 */
object RecommendPostShowReporter : Function2<ListBean, Int, Unit> {

    /**
     * Sent unchanged as the source on every event.
     */
    private const val SOURCE_FROM_RECOMMEND_TAB = "7"

    override fun invoke(bean: ListBean, position: Int) {
        Analytics.kind(AnalyticsConstants.AnalyticsEvent.recommendPostShow())
            .put("source", SOURCE_FROM_RECOMMEND_TAB)
            .put("gameCircleName", bean.gameCircleName)
            .put("blockId", bean.blockIds)
            .put("resId", bean.resId)
            .send()
    }

}
