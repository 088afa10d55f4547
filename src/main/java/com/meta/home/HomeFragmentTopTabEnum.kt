package com.meta.home

import app.home.analytics.HomeTabEvents
import com.meta.analytics.Event

/**
 * Each top tab is paired with the HomeTabEvents analytics event it reports.
 */
enum class HomeFragmentTopTabEnum(val event: Event){
    TAB_RECOMMEND(HomeTabEvents.openSecondRecommendTab),
    TAB_CLASSIFY(HomeTabEvents.openSecondClassifyTab),
    TAB_RANK(HomeTabEvents.openSecondRankTab),
}
