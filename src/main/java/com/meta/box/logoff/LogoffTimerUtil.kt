/*
 * Keeps a countdown label and a cancel button in step with the pending logoff state for a
 * lifecycle owner. Construction registers the observer and fetches at once. Every ON_RESUME
 * fetches again, and ON_DESTROY cancels the timer. A positive time restarts the countdown and
 * shows both views; a time of exactly 0 hides them.
 */
package com.meta.box.logoff

import android.os.CountDownTimer
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.meta.box.login.LoginHelper
import com.meta.box.login.R
import com.meta.box.login.api.LoginRepository
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.ToastUtil

class LogoffTimerUtil(
    val lifecycleOwner: LifecycleOwner,
    val tv: TextView,
    val tvCancel: TextView,
) : LifecycleObserver {

    private var timer: CountDownTimer? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        // When constructed before the owner resumes, this fetch and the ON_RESUME fetch both run.
        fetchTime()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        timer?.cancel()
        timer = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        fetchTime()
    }

    // Shows the countdown and cancel button while a logoff is pending, hides them otherwise
    fun fetchTime() {
        LoginRepository.fetchLogoffInfo(lifecycleOwner) {
            if (it.data > 0) {
                // The old timer is cancelled before it is replaced, so only one countdown writes
                // to tv.
                timer?.cancel()
                timer = LoginHelper.createCountDown(it.data, R.string.logoff_time_countdown, tv)
                timer?.start()
                tvCancel.visible()
                tv.visible()
                // The listener is reassigned on every positive fetch.
                tvCancel.setOnClickListener {
                    LoginRepository.cancelLogoff(lifecycleOwner) { success: Boolean ->
                        if (success) {
                            ToastUtil.showShort(R.string.cancel_logoff)
                            tvCancel.gone()
                            tv.gone()
                            timer?.cancel()
                        }
                    }
                }

            } else if (it.data == 0L) {
                tvCancel.gone()
                tv.gone()
                timer?.cancel()
            }
        }
    }
}
