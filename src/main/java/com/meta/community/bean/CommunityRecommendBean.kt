/*
 * Response wrapper extending BaseBean; its mutable recommend card starts as null.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class CommunityRecommendBean(
    var data: CommunityTabRecommendCard? = null
) : BaseBean()
