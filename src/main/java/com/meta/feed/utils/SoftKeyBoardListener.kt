/*
 * Reports, per activity window, when the soft keyboard appears (with its inset height) and when it
 * disappears. The first register call for a window's decor view installs one insets listener and a
 * destroy hook, and creates the callback list. Later calls for the same window only append to that
 * list, which the listener reads on each inset change.
 */
package com.meta.feed.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.WeakHashMap

/** Tells the callbacks of a page when the soft keyboard comes up (with its height) and goes down, from the window's insets. */
object SoftKeyBoardListener {

    interface SoftKeyBoardCallback {
        fun onKeyboardShow(height: Int)
        fun onKeyboardHide()
    }

    /**
     * Keyed by decor view, with one list per window. The entry is dropped when its activity is
     * destroyed.
     */
    private val callbacks = WeakHashMap<View, MutableList<SoftKeyBoardCallback>>()

    fun register(activity: Activity, callback: SoftKeyBoardCallback) {
        val decor = activity.window.decorView
        // The block runs only when the decor has no entry yet, so each window gets a single insets
        // listener however many callbacks register.
        callbacks.getOrPut(decor) {
            val list = mutableListOf<SoftKeyBoardCallback>()
            // This is per-window state caught by the listener. Starting at false means a first
            // pass with the keyboard hidden reports nothing.
            var shown = false
            ViewCompat.setOnApplyWindowInsetsListener(decor) { view, insets ->
                val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
                // Callbacks fire only on a change, so repeated inset passes with the same
                // visibility stay silent.
                if (visible != shown) {
                    shown = visible
                    val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    // A snapshot is iterated, so a callback that registers another on the same
                    // window cannot disturb the loop.
                    list.toList().forEach { if (visible) it.onKeyboardShow(height) else it.onKeyboardHide() }
                }
                // The insets still go through the view's default handling, and the result is
                // returned to the framework.
                ViewCompat.onApplyWindowInsets(view, insets)
            }
            releaseOnDestroy(activity, decor)
            list
        }.add(callback)
    }

    private fun releaseOnDestroy(activity: Activity, decor: View) {
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                // Lifecycle callbacks are application-wide, so events for other activities are
                // ignored.
                if (a !== activity) return
                callbacks.remove(decor)
                a.application.unregisterActivityLifecycleCallbacks(this)
            }
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
    }
}
