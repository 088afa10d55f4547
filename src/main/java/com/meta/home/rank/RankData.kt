/*
 * Holds a list of RankGame values with an isEnd flag.
 */
package com.meta.home.rank

data class RankData constructor(
    val games: ArrayList<RankGame>, val isEnd: Boolean
) {
}
