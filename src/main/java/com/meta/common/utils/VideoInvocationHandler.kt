/*
 * Dynamic-proxy handler that forwards only calls named onProgress to the listener, passing their
 * first argument as an Int and logging it; every call returns null.
 */
package com.meta.common.utils

import android.text.TextUtils

import com.meta.common.listener.OnVideoProgressListener
import com.meta.p4n.trace.L

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class VideoInvocationHandler constructor(var listener: OnVideoProgressListener? = null) :
    InvocationHandler {
    @Throws(Throwable::class)
    override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
        if (TextUtils.equals(method.name, "onProgress")) {
            try {
                // A null args array or a non-Int first argument throws here, is caught below, and
                // the listener is skipped.
                listener?.onProgress(args!![0] as Int)
                L.d("doing MyHandler invoke...",args?.get(0));
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
