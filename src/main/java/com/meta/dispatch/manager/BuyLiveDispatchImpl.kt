/*
 * Handles dispatch function 4 by opening a route through ARouter. For a bean, the route comes from
 * its scheme; a dispatched URI is used directly. Registration with DispatchManager happens at host
 * startup, and both entry points go through goActivity.
 */
package com.meta.dispatch.manager

import android.content.Intent
import android.net.Uri

import androidx.annotation.Keep

import com.meta.common.record.ResIdBean
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.share.bean.DataBean

import kotlin.jvm.JvmStatic

import com.alibaba.android.arouter.launcher.ARouter

import app.dispatch.DispatchManager
import app.dispatch.Dispatcher

@Keep
object BuyLiveDispatchImpl : Dispatcher {
    const val BUY_LIVE_FUNCTION_ID = 4

    @Initialize(
        async = false, priority = 5000, process = ProcessType.H
    )
    @JvmStatic
    fun register() {
        DispatchManager.register(
            BUY_LIVE_FUNCTION_ID, this
        )
    }

    override fun dispatch(bean: DataBean) {
        val uri: Uri = Uri.parse(bean.info.scheme)
        goActivity(uri)
    }

    override fun dispatchUri(uri: Uri) {
        goActivity(uri)
    }

    private fun goActivity(uri: Uri) {
        ARouter.getInstance()
            .build(uri)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .withSerializable(
                "EXTRA_RES_ID",
                ResIdBean.newInstance().setCategoryID(3901)
            )
            .navigation()
    }
}
