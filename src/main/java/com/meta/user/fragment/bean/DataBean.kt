/*
 * Holds a game id with its record id, uuid and creation time as text.
 */
package com.meta.user.fragment.bean

data class DataBean(
    val createTime: String,
    val gameId: Long,
    val id: Int,
    val uuid: String
)
