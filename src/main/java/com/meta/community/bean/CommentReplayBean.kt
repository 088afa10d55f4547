/*
 * Response wrapper carrying the reply list; data stays null unless a list is supplied.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

class CommentReplayBean(
    //全部回复的的回复列表
    var data: List<PlayerCommentsBean.ReplyBean>? = null
) : BaseBean()
