/*
 * Holds a page of raw comments together with the overall comment count.
 */
package com.meta.feed.bean

import com.meta.common.base.BaseBean

data class CommentList(
    val commentTotal: Int,
    val playerComments: List<RawCommentBean>
) : BaseBean()
