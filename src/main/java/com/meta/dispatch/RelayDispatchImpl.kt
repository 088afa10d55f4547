/*
 * Sends a referrer-derived relay path to the data relay endpoint and hands a successful reply to
 * DispatchManager, keyed by the reply's funId. The path is taken from the referrer only when the
 * referrer matches no known source keyword. The request is issued either way, and the outcome goes
 * to the optional callback.
 */
package com.meta.dispatch

import android.net.Uri

import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.interfaces.business.dispatch.IRelayDispatch
import com.meta.share.bean.DataRelayBean
import com.meta.share.constant.ShareApi

import app.dispatch.DispatchManager

import app.module.channel.source.AppInstallInfo

@Route(
    name = "根据用户来源信息请求接口后的返回信息进行分发",
    path = "/dispatch/relay"
)
class RelayDispatchImpl : IRelayDispatch {

    val shareApi: ShareApi by lazy {
        HttpInitialize.createService(ShareApi::class.java)
    }

    /**
     * Set only by relayDispatch. When the current referrer is skipped, this keeps the value from
     * an earlier call, and it is null before any.
     */
    var relayPath: String? = null

    override fun relayDispatch(referrer: Uri?, callback: ((Boolean) -> Unit)?) {
        if (!isKnownSource(referrer) && referrer.toString().contains("//")) {
            val parts = referrer.toString().split("//")
            if (parts.size == 2) {
                relayPath = parts[1]
            }
        }
        HttpRequest.create(shareApi.dataRelay(relayPath))
            .call(object : OnRequestCallback<DataRelayBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    callback?.invoke(false)
                    L.d("DataDispatch", "onFailed=${e}")
                }

                override fun onSuccess(bean: DataRelayBean?) {

                    // Success needs a non-null bean with return_code 200. Any other reply, like a
                    // network failure, reports false.
                    if (bean != null && bean.return_code == 200) {
                        DispatchManager.dispatch(bean.data.funId, bean.data)
                        callback?.invoke(true)
                    } else {
                        callback?.invoke(false)
                    }
                    L.d("DataDispatch", "onSuccess=${bean}")
                }
            })
    }

    // Whether the uri contains one of the known source keywords
    fun isKnownSource(uri: Uri?): Boolean {
        return AppInstallInfo.getSourceKeywords().any() {
            uri.toString().contains(it)
        }
    }
}
