/*
 * Response wrapper whose nullable data holds a page of community comments and a total.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class CommunityCommentBean(
    val data: CommunityCommentDetailBean?
) : BaseBean()
