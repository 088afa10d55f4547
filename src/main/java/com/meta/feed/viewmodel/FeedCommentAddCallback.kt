/*
 * Handles the response to posting a feed comment. On failure it toasts the server's error message,
 * and a null or empty message shows no toast. On success it toasts a notice that the comment is
 * under review only when return_code is 200, and it logs the response every time.
 */
package com.meta.feed.viewmodel

import com.meta.common.base.BaseBean
import com.meta.common.utils.ToastUtil
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

/**
 * Feed评论请求实现
 */
class FeedCommentAddCallback : OnRequestCallback<BaseBean>() {

    override fun onFailed(e: HttpBaseException?) {
        if (e?.errorMsg?.isNotEmpty() == true) {
            ToastUtil.showShort(e.errorMsg)
        }
    }

    override fun onSuccess(bean: BaseBean?) {
        if (null != bean && bean.return_code == 200) {
            ToastUtil.showShort("评论审核中，审核通过后即可展示")
        }
        L.v("feed_comment, addComment success, response = $bean")
    }
}
