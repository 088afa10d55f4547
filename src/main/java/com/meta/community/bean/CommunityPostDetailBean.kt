/*
 * Holds one page of post items as a mutable list alongside the overall total count.
 */
package com.meta.community.bean

data class CommunityPostDetailBean(
    val dataList: MutableList<ListBean>,
    val total: Long
)
