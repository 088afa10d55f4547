/*
 * Predicate that returns true for NewHomeSpace, FeedItemUsed or NewHomeCategory items and false
 * for any other item.
 */
package com.meta.box.gamelib.mv

import com.meta.box.gamelib.mv.bean.FeedItemUsed
import com.meta.box.gamelib.mv.bean.NewHomeCategory
import com.meta.box.gamelib.mv.bean.NewHomeSpace

internal object IsPreIndexItem : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean = item is NewHomeSpace || item is FeedItemUsed || item is NewHomeCategory
}
