/*
 * Counts down from totalTime, firing one tick every intervalTime seconds on the Handler's thread.
 * Each tick reports the remaining value through refreshAt and then decrements it; once the value
 * is 0 or less, refresh is called and stop removes any pending tick.
 */
package app.base.ui

import android.os.Handler
import com.meta.p4n.trace.L

class IntervalCountdown(totalTime: Int, intervalTime: Int) {
    private val tickMillis: Long = 1000
    private val handler: Handler = Handler()
    private val interval: Int = intervalTime
    private var remaining = 0

    fun start() {
        // The first tick is posted, not run, so onSelect still sees the starting value.
        handler.post(tickRunnable)
        if (listener != null) {
            listener!!.onSelect(remaining)
        }
    }

    fun stop() {
        handler.removeCallbacks(tickRunnable)
        remaining = 0
    }

    private var listener: ActionHandler? = null
    val tickRunnable: Runnable = object : Runnable {
        override fun run() {
            L.e("count", "------------- $remaining")
            if (listener != null) {
                listener!!.refreshAt(remaining)
            }
            if (remaining <= 0) {
                //结束计时
                if (listener != null) {
                    listener!!.refresh()
                }
                stop()
            } else {
                // With an interval of 2, the next tick runs 2000 ms later.
                handler.postDelayed(this, tickMillis * interval)
            }
            remaining--
        }
    }

    fun setListener(listener: ActionHandler): IntervalCountdown {
        this.listener = listener
        return this
    }

    init {
        remaining = totalTime
    }
}
