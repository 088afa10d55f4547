/*
 * Response to a comment deletion: two counters defaulting to zero plus an optional string payload.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

class ArticleCommentDelResBean : BaseBean() {
    var commentP = 0
    var replayP = 0
    var data: String? = null
}
