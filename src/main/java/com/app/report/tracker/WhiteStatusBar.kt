package com.app.report.tracker

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * Page set-up for a screen with a white title bar: a white status bar with dark icons.
 */
object WhiteStatusBar {

    fun attach(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
