/*
 * Carries what is needed to open a message target: the resource id, the comment ids, the origin
 * and a mutable status.
 */
package com.meta.community.bean

data class MessageJumpData(
    val resId: String,
    val content: String? = null,
    val parentCommentId: String?,
    val commentId: String?,
    val pageFrom: String? = null,
    val position: Int = 0,
    var status: Int = 0,
)
