/*
 * Predicate that is true only when an item is a recommend-feed DataBean.
 */
package com.meta.box.gamelib.mv

import com.meta.home.recommend.bean.RecommendGamesEntity

internal object IsDataBeanItem : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean = item is RecommendGamesEntity.DataBeanX.DataBean
}
