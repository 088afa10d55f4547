/*
 * Response wrapper whose data carries one PlayerCommentsBean, null by default.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

class ArticleCommentBean(var data: PlayerCommentsBean? = null): BaseBean()
