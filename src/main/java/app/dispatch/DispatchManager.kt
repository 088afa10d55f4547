/*
 * Sends click data or deep-link URIs to a Dispatcher registered under an integer type, and keeps
 * the newest handled click time in MMKV storage so older or repeated clicks are not dispatched
 * again.
 */
package app.dispatch

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.common.mmkv.MMKVManager
import com.meta.share.bean.DataBean
import java.util.HashMap

object DispatchManager {
    private const val KEY_LAST_CLICK_TIME = "key_dispatch_click_time"

    private val dispatchers = HashMap<Int, Dispatcher>()

    fun register(dispatchType: Int, dispatchImpl: Dispatcher) {
        dispatchers[dispatchType] = dispatchImpl
    }

    private var lastClickTime: Long
        get() {
            return MMKVManager.getDispatchTimeMMKV().getLong(KEY_LAST_CLICK_TIME, 0L)
        }
        set(value) {
            MMKVManager.getDispatchTimeMMKV().putLong(KEY_LAST_CLICK_TIME, value)
        }

    fun dispatch(dispatchType: Int, dataBean: DataBean?) {
        // Strictly newer only: a clickTime equal to the stored one is dropped, and the time
        // advances even when no dispatcher exists for the type.
        if (dataBean != null && dataBean.clickTime > lastClickTime) {
            dispatchers[dispatchType]?.dispatch(dataBean)
            lastClickTime = dataBean.clickTime
        }
    }

    fun route(dispatchType: Int, uri: Uri) {
        val dispatch = dispatchers[dispatchType]
        // An unknown type opens the main route without animation and leaves the stored time alone.
        if (dispatch == null) {
            ARouter.getInstance().build("/main/main")
                .withTransition(0, 0)
                .navigation()
        } else {
            dispatchers[dispatchType]?.dispatchUri(uri)
            uri.getQueryParameter("clickTime")?.let { clickTime ->
                val time = clickTime.toLongOrNull()
                if (time != null && time > lastClickTime)
                    lastClickTime = time
            }
        }

    }
}
