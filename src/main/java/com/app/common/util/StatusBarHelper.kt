package com.app.common.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import lib.common.ui.statusbar.StatusBarUtil

/**
 * The status bar of the app's pages: its colour, or a drawable behind it, and the icon mode.
 */
object StatusBarHelper {

    private const val STATUS_BAR_TAG = "status_bar_helper_view"

    /** Paints the status bar in the colour of [colorResId]. */
    fun setStatusBar(activity: Activity, @ColorRes colorResId: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorResId)
    }

    /**
     * Paints the status bar with [drawable]: a plain colour as the bar's colour, anything else (a
     * gradient a web page asked for) on a view of the bar's height behind the transparent bar.
     */
    fun setStatusBar(activity: Activity, drawable: Drawable) {
        val window = activity.window
        if (drawable is ColorDrawable) {
            window.statusBarColor = drawable.color
            return
        }
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView as ViewGroup
        val bar = decor.findViewWithTag<View>(STATUS_BAR_TAG) ?: View(activity).also {
            it.tag = STATUS_BAR_TAG
            val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
            decor.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        }
        bar.background = drawable
    }

    /** Dark status bar icons, for the light bars these pages have. */
    fun setStatusBarMode(activity: Activity) {
        StatusBarUtil.setLightMode(activity)
    }

    /** A routed page's light status bar: white, with dark icons. */
    fun setup(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
        setStatusBarMode(activity)
    }
}
