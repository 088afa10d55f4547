/*
 * Names three home top tabs, each carrying the analytics event object bound to that tab.
 */
package com.meta.home

import app.home.analytics.HomeTabEvents
import com.meta.analytics.Event

enum class HomeFragmentTopTabEnum(val event: Event){
    TAB_RECOMMEND(HomeTabEvents.OPEN_SECOND_RECOMMEND_TAB),
    TAB_CLASSIFY(HomeTabEvents.OPEN_SECOND_CLASSIFY_TAB),
    TAB_RANK(HomeTabEvents.OPEN_SECOND_RANK_TAB),
}
