package com.meta.feed.utils

import android.app.Activity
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

    private val callbacks = WeakHashMap<View, MutableList<SoftKeyBoardCallback>>()

    fun register(activity: Activity, callback: SoftKeyBoardCallback) {
        val decor = activity.window.decorView
        callbacks.getOrPut(decor) {
            val list = mutableListOf<SoftKeyBoardCallback>()
            var shown = false
            ViewCompat.setOnApplyWindowInsetsListener(decor) { view, insets ->
                val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
                if (visible != shown) {
                    shown = visible
                    val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    list.toList().forEach { if (visible) it.onKeyboardShow(height) else it.onKeyboardHide() }
                }
                ViewCompat.onApplyWindowInsets(view, insets)
            }
            list
        }.add(callback)
    }
}
