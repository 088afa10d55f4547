/*
 * One entry pairing a resource ID and type with an Int isLike flag.
 */
package com.meta.feed.bean

data class LikeFeedBean (
    val resId: String,
    val resType: String,
    val isLike: Int
)
