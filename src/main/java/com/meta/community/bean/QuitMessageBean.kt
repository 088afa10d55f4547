/*
 * Immutable message record in which type, uuid, username and source must be non-null, while the
 * rest may be null.
 */
package com.meta.community.bean

data class QuitMessageBean(
    val msg: String?,
    val createTime: String?,
    val avatar: String?,
    val type: String,
    val uuid: String,
    val username: String,
    val source: String,
    val json: String?
)
