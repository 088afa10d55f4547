/*
 * Sends one client event, made of a tag and a message body, to the sendToMq endpoint of HomeApi,
 * retrying at most once. sendEvent starts with retry set to true. A failed request or a response
 * whose isSucceed is false calls sendEventWithRetry again with retry false, so the second attempt
 * cannot retry. Every outcome is only logged, and nothing is returned to the caller.
 */
package com.meta.home.mq

import androidx.lifecycle.ViewModel

import com.meta.home.constant.HomeApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

import java.util.HashMap

/**
 * 描述 发送消息给MQ的实例类
 */
class SendEventToMqHelper : ViewModel() {
    /**
     * 上报事件，失败时重试一次
     */
    fun sendEvent(tag: String, msgBody: String) {
        sendEventWithRetry(tag, msgBody, true)
    }

    /**
     * retry tells whether this attempt may start one more request; when it is false, a failure is
     * only logged.
     */
    fun sendEventWithRetry(tag: String, msgBody: String, retry: Boolean) {
        // The keys tag and msgBody are the request parameters the endpoint receives.
        val params: MutableMap<String, String> = HashMap()
        params.put("tag", tag)
        params.put("msgBody", msgBody)
        HttpRequest.create(
            HttpInitialize.createService(HomeApi::class.java)
                .sendToMq(params)
        ).call(object : OnRequestCallback<SendToMqBean>(){ //订阅请求回调
            override fun onFailed(e: HttpBaseException?) {
                // The retry starts a fresh request with the same tag and body.
                if (retry) {
                    sendEventWithRetry(tag = tag, msgBody = msgBody, retry = false)
                }
                L.d("sam OfferVoucherViewModel", "客户端事件上报", e)
            }

            override fun onSuccess(data: SendToMqBean) {
                if (data.isSucceed) {
                    L.d("sam OfferVoucherViewModel", "客户端事件上报", "success", data.data, data.return_code, data.return_msg)
                } else {
                    // A reply that arrives but reports failure is retried like a transport error.
                    if (retry) {
                        sendEventWithRetry(tag = tag, msgBody = msgBody, retry = false)
                    }
                    L.d("sam OfferVoucherViewModel", "客户端事件上报" , data.data, data.return_code, data.return_msg)
                }
            }
        })
    }
}
