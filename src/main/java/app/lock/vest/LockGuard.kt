/*
 * Sends activity requests through VestDispatchManager and reads a cached lock flag from MMKV. The
 * init block runs on first access to LockGuard and registers a listener with CallbackRegistry that
 * forwards each event to L at the level it carries. Events sent through
 * CallbackRegistry.notifyError therefore reach L only after LockGuard has been touched.
 */
package app.lock.vest

import android.util.Log
import app.lock.vest.detect.UnlockedStatusProvider
import app.vest.callback.CallbackRegistry
import app.vest.callback.DispatchListener
import com.meta.common.base.BaseKtActivity
import com.meta.common.mmkv.MMKVManager
import com.meta.p4n.trace.L
import com.meta.vest.VestDispatchManager

/**
 * 马甲包授权辅助类
 */
object LockGuard {

    /**
     * 静态初始化日志回调
     */
    init {
        // 设置日志，级别：3 调试，4 信息，5 警告，6 错误，其余为详细日志
        CallbackRegistry.setCallback(object : DispatchListener {
            override fun onEvent( level: Int, vararg params: Any?) {
                // Only levels 6, 5, 4 and 3 get their own L method; any other level, including 2
                // and 7, falls through to L.v.
                when ( level) {
                    Log.ERROR -> L.e( *params)
                    Log.WARN -> L.w( *params)
                    Log.INFO -> L.i( *params)
                    Log.DEBUG -> L.d( *params)
                    else -> L.v( *params)
                }
            }
        })
    }

    /**
     * 通过 VestDispatchManager 分发 Activity 请求，并传入原始调用。
     *
     * @param activity 触发请求的 Activity
     * @param originalCall 原始调用逻辑
     */
    fun guardActivity(activity: BaseKtActivity, originalCall: () -> Any?) {
        // The lock checker passed here is UnlockedStatusProvider, which always reports true to its
        // callback.
        VestDispatchManager.instance.requestAgreementThen(
            activity,
            LockActivityHolder(activity),
            UnlockedStatusProvider(),
            originalCall
        )
    }

    /**
     * 读取本地缓存的锁区状态，默认 true
     */
    fun isLockEnabled(): Boolean {
        // Returns true when the key has never been written.
        return MMKVManager.getDefaultMMKV().getBoolean("lock_status_key", true)
    }
}
