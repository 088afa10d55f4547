/*
 * Immutable record of one message entry, with read state and creation timestamp.
 */
package com.meta.community.bean

data class DBean(
    val id: Int,
    val uuid: String,
    val sourceType: String,
    val readState: Int,
    val message: String,
    val activeTime: String,
    val createTime: Long,
    val tbId: String,
)
