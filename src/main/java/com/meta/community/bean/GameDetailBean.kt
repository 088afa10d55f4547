/*
 * Holds a game's name, id and cdnUrl for GameCircleBean.androidGameList.
 */
package com.meta.community.bean

/**
 * The cdnUrl field is a var, so it can be reassigned after construction; the other fields cannot.
 */
data class GameDetailBean(
    val gameName: String,
    val gameId: Long,
    var cdnUrl: String
)
