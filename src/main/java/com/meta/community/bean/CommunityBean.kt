/*
 * Data holder describing a community linked to a game on each platform.
 */
package com.meta.community.bean

/**
 * Only androidGameId and id are non-null; every other field accepts null.
 */
data class CommunityBean(
    val androidGameId: Long,
    val createTime: Long?,
    val icon: String?,
    val iosGameId: String?,
    val name: String?,
    val description: String?,
    val id: String,
    val iosGameName: String?,
    val androidGameName: String?,
    val status: Int?,
    val feedCount: Int?,
    val newFeedCount: Int?
)
