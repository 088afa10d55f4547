/*
 * Builds a predicate that is true for items whose id is in noInterestingList.
 */
package com.meta.home.recommend.mv

import com.meta.home.recommend.bean.RecommendGamesEntity.DataBeanX.DataBean

fun NoInterestingFilter(noInterestingList: MutableSet<Any?>): (DataBean) -> Boolean {
    return { noInterestingList.contains(it.id) }
}
