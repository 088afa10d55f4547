/*
 * Adds a view to a WindowManager or updates it, and removes it, doing nothing when any argument is
 * null.
 */
package com.meta.metaxsdk.utils

import android.view.View
import android.view.WindowManager

internal object WindowViewManager {

    fun removeView(windowManager: WindowManager?, view: View?) {
        windowManager ?: return
        view ?: return
        // The view is removed only while attached, because WindowManager rejects removing a view
        // it does not hold.
        if (view.isAttachedToWindow) {
            windowManager.removeView(view)
        }
    }

    fun showView(windowManager: WindowManager?, view: View?, layoutParams: WindowManager.LayoutParams?) {
        windowManager ?: return
        view ?: return
        layoutParams ?: return

        // An attached view is updated in place. Otherwise it is added, and any failure to add is
        // printed, not rethrown.
        if (view.isAttachedToWindow) {
            windowManager.updateViewLayout(view, layoutParams)
        } else {
            try {
                windowManager.addView(view, layoutParams)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
