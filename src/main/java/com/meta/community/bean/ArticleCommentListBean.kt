/*
 * Comment list response: data holds the comment total, the list of player comments and several
 * sets, some typed only as Any.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

class ArticleCommentListBean : BaseBean() {

    var data: DataBean? = null

    class DataBean() {
        var commentTotal = 0
        var rejectSet: Any? = null
        var starCommentSet: List<String>? = null
        var starReplySet: Any? = null
        var playerComments: List<PlayerCommentsBean>? = null

    }
}
