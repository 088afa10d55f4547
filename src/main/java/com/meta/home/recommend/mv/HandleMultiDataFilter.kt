/*
 * Builds a predicate matching items whose weight equals the value in sWeight, read again on every
 * test.
 */
package com.meta.home.recommend.mv

import com.meta.home.recommend.bean.RecommendGamesEntity.DataBeanX.DataBean
import kotlin.jvm.internal.Ref

internal fun HandleMultiDataFilter(sWeight: Ref.IntRef): (DataBean) -> Boolean {
    return { it.weight == sWeight.element }
}
