/*
 * Immutable response wrapper with a non-null Data payload, code and message.
 */
package com.meta.home.recommend.bean

data class GameNumEntityBaseBean(
    val data: Data,
    val return_code: Int,
    val return_msg: String
)
