/*
 * Holds a mutable comment list that callers can change in place, plus a total count.
 */
package com.meta.community.bean

data class CommunityCommentDetailBean(
    val dataList: MutableList<HomePageCommentDetailBean>,
    val total: Long
)
