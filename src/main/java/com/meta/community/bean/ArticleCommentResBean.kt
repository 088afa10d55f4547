package com.meta.community.bean

import com.meta.common.base.BaseBean

/**
 * The answer to a new comment or reply: data is the new id, or the refusal text when the server
 * refuses it (504).
 */
class ArticleCommentResBean(val data: String?) : BaseBean()
