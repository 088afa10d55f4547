/*
 * Wraps a list of CommentItemBean, empty by default, in a BaseBean.
 */
package com.meta.video.videofeed.dialog.bean

import com.meta.common.base.BaseBean

class CommentItemBeanData(var data: List<CommentItemBean> = listOf()) : BaseBean() {}
