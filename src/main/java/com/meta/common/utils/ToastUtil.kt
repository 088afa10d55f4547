/*
 * Shows toasts from any thread by posting the work to a main-looper handler, using LibApp.context
 * with ToastCompat for text toasts and a plain Toast for custom views. Each show method builds and
 * shows its toast inside the posted runnable, so callers return at once and the toast appears on a
 * later main-thread pass.
 */
package com.meta.common.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.meta.common.base.LibApp

import me.drakeet.support.toast.ToastCompat

@Keep
object ToastUtil {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    fun showLong(@StringRes messageResId: Int) {
        handler.post {
            ToastCompat.makeText(LibApp.context, messageResId, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds a long toast on the calling thread and leaves showing it to the caller; nothing is
     * posted to the handler here.
     */
    fun makeText(message: String?): Toast {
        return ToastCompat.makeText(LibApp.context, message, Toast.LENGTH_LONG)
    }

    fun showShortCenter(message: String?) {
        handler.post {
            val toast = ToastCompat.makeText(LibApp.context, message, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    fun showShortCenter(@StringRes messageResId: Int) {
        handler.post {
            val toast = ToastCompat.makeText(LibApp.context, messageResId, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    fun showToastView(view:View){
        handler.post {
            val toast = Toast(LibApp.context)
            toast.view = view
            toast.show()
        }
    }

    fun showLong(message: String?) {
        handler.post {
            ToastCompat.makeText(LibApp.context, message, Toast.LENGTH_LONG).show()
        }
    }

    fun showShort(message: String?) {
        handler.post {
            ToastCompat.makeText(LibApp.context, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showShort(@StringRes messageResId: Int) {
        handler.post {
            ToastCompat.makeText(LibApp.context, messageResId, Toast.LENGTH_SHORT).show()
        }
    }
}
