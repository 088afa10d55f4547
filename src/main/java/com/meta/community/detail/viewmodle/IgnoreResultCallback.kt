/*
 * A request callback for BaseBean responses whose success and failure handlers both do nothing, so
 * the result is dropped.
 */
package com.meta.community.detail.viewmodle

import com.meta.common.base.BaseBean
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException

class IgnoreResultCallback : OnRequestCallback<BaseBean>() {

    override fun onSuccess(bean: BaseBean) {
    }

    override fun onFailed(error: HttpBaseException) {
    }
}
