/*
 * Pairs a total count, defaulting to zero, with a mutable card list that may be null.
 */
package com.meta.community.bean

data class CommunityTabRecommendCard(
    val total: Int = 0,
    val cardList: MutableList<CommunityTabCardDataBean>? = null,
)
