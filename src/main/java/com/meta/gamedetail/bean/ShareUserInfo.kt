/*
 * Holds five read-only, nullable user fields, each defaulting to null.
 */
package com.meta.gamedetail.bean

data class ShareUserInfo(
    val dieOut: Int? = null,
    val error: String? = null,
    val nickname: String? = null,
    val portrait: String? = null,
    val uuid: String? = null
)
