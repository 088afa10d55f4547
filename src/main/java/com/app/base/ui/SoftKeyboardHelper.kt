package com.app.base.ui

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells a listener when the soft keyboard shows or hides on the activity's window: the visible
 * part of the window's content shrinking by more than a quarter of its height counts as shown.
 */
class SoftKeyboardHelper(private val activity: Activity?) {

    interface OnSoftKeyboardListener {
        fun onKeyboardVisibilityChanged(visible: Boolean)
    }

    fun bind(listener: OnSoftKeyboardListener, activity: Activity? = this.activity) {
        val root = activity?.window?.decorView ?: return
        var shown = false
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
            val now = root.height - visible.height() > root.height / 4
            if (now != shown) {
                shown = now
                listener.onKeyboardVisibilityChanged(now)
            }
        })
    }
}
