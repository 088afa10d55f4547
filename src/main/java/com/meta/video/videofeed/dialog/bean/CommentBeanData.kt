/*
 * Wraps a single CommentBean as the data payload of a BaseBean.
 */
package com.meta.video.videofeed.dialog.bean

import com.meta.common.base.BaseBean

class CommentBeanData (
    var data: CommentBean
): BaseBean() {}
