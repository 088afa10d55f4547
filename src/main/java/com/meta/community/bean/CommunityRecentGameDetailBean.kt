/*
 * A page of recent-game entries; the list and the total are both nullable, so callers must
 * null-check them.
 */
package com.meta.community.bean

data class CommunityRecentGameDetailBean(
    val dataList: List<HomePageRecentGameDetailBean>?,
    val total: Long?
)
