/*
 * Page of searched games with an isEnd flag; games may be null.
 */
package com.meta.searchtab.bean

data class SearchGamesData(
    val games: List<GamesBean>?,
    val isEnd: Boolean,
)
