/*
 * Carries the items for the followed feed; data is null by default.
 */
package com.meta.feed.bean

import com.meta.common.base.BaseBean

data class FeedFollowResponse(
    val data: List<FeedRecommendItemResponse.ItemFeedDataEntity>? = null
) : BaseBean()
