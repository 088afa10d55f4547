/*
 * Shares one click time between a publisher and callbacks: callbacks added before publish are held
 * weakly until it runs, while later ones get the stored value immediately.
 */
package app.dispatch

import java.lang.ref.WeakReference
import java.util.ArrayList

object ClickTimeObserver {
    /**
     * Weakly held, so a callback nothing else references may be collected and is then skipped.
     */
    private val observers: ArrayList<WeakReference<(time: Long?) -> Unit>> = arrayListOf()
    private var lastValue: Long? = null
    private var hasValue = false

    // 已发布过则立即回调，否则以弱引用暂存，等待发布时回调
    fun observe(callback: (lastClickTime: Long?) -> Unit) {
        synchronized(this) {
            if (hasValue) {
                callback.invoke(lastValue)
            } else {
                observers.add(WeakReference(callback))
            }
        }
    }

    fun publish(lastClickTime: Long? = null) {
        hasValue = true
        lastValue = lastClickTime
        synchronized(this) {
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                iterator.next().get()?.invoke(lastClickTime)
            }
        }
    }
}
