/*
 * Wraps a comment list as the data payload of a server reply.
 */
package com.meta.feed.bean

import com.meta.common.base.BaseBean

data class CommentResponse constructor(
    val data: CommentList
) : BaseBean()
