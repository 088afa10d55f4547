/*
 * Groups one uuid with a list of LikeFeedBean entries in a single object.
 */
package com.meta.feed.bean

data class LikeFeedRequest(
    val uuid: String,
    val resIdLikeParamList: List<LikeFeedBean>
)
