/*
 * Orders items by ascending weight; both arguments are cast to DataBean, so any other T throws
 * ClassCastException.
 */
package com.meta.home.recommend.mv

import com.meta.home.recommend.bean.RecommendGamesEntity.DataBeanX.DataBean
import java.util.Comparator
import kotlin.comparisons.compareValues

class WeightComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as DataBean).weight, (o2 as DataBean).weight)
    }
}
