package com.meta.home.rank

/**
 * Answer of HomeApi.getRankList: one page of rank games with its isEnd flag.
 */
data class RankRvItemBean(
    val data: RankData
)
