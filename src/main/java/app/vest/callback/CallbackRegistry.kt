/*
 * Holds a single listener: setting a new one replaces the old one, null clears it, and notifyError
 * drops events silently while none is set.
 */
package app.vest.callback

import android.util.Log

/**
 * 回调注册中心
 * 用于注册和管理框架内部的回调监听器。
 */
object CallbackRegistry {
    private var callback: DispatchListener? = null

    /**
     * 注册日志回调
     */
    fun setCallback(listener: DispatchListener?) {
        this.callback = listener
    }

    /**
     * 触发错误日志事件（级别 6）
     */
    fun notifyError(vararg params: Any?) {
        callback?.onEvent(Log.ERROR, *params)
    }
}
