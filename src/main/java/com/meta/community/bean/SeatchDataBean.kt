/*
 * Search result lists that may be null, with category and topic entries of any type, plus flags
 * that default to false and zero.
 */
package com.meta.community.bean

data class SeatchDataBean(
    val category: List<Any?>?,
    val specialTopic: List<Any?>?,
    val game: List<Game>?,
    val gameRecommend: Boolean=false,
    val gameContinue: Boolean=false,
    val gameStartFlag: Int=0
)
