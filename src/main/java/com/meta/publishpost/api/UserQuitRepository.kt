/*
 * Fetches the exam status from the publish-post service and passes it to a callback as a
 * PublishQABean. A lazily built service proxy sends the request. On failure the callback gets a
 * bean carrying code 504, and the error is shown as a toast.
 */
package com.meta.publishpost.api

import com.meta.common.utils.ToastUtil
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.publishpost.bean.PublishQABean
import com.meta.publishpost.constant.PublishPostApi

object UserQuitRepository {
    /**
     * Created on first use, so HttpInitialize must be set up before the first request.
     */
    val api: PublishPostApi by lazy { HttpInitialize.createService(PublishPostApi::class.java) }

    fun requestQaStatus(callback: (PublishQABean?) -> Unit) {
        HttpRequest
            .create(api.getQAStatus())
            .call(object : OnRequestCallback<PublishQABean>() {
                override fun onFailed(e: HttpBaseException) {
                    callback(createResult("$e", 504))
                    ToastUtil.showShort("$e")
                }

                override fun onSuccess(bean: PublishQABean?) {
                    L.d("禁言状态", bean?.return_msg)
                    callback(bean)
                }
            })
    }


    fun createResult(message: String, returnCode: Int): PublishQABean {
        val result = PublishQABean()
        result.return_code = returnCode
        return result
    }
}
