/*
 * Holds one game circle's data, with its nullable description and an optional list of
 * GameDetailBean entries.
 */
package com.meta.community.bean

import java.util.ArrayList

/**
 * The androidGameList can be null, so callers must check it before they iterate; newFeedCount is
 * kept apart from feedCount.
 */
data class GameCircleBean(
    val androidGameId: String,
    val createTime: Long,
    val icon: String,
    val name: String,
    val description: String?,
    val id: String,
    val androidGameName: String,
    val status: Int,
    val feedCount: Long,
    val androidGameList: ArrayList<GameDetailBean>?,
    val backend: String,
    val newFeedCount: Long // 新增 feed 的个数
)
