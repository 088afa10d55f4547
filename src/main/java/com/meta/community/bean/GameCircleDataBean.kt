/*
 * Pairs one game circle with its list of top entries.
 */
package com.meta.community.bean

/**
 * Both fields are non-null, but topList can still be empty.
 */
data class GameCircleDataBean(
    val gameCircle: GameCircleBean,
    val topList: List<TopListBean>
)
