/*
 * Switches an activity's status bar to light mode.
 */
package com.meta.metaxsdk.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object MetaStatusBarUtil {

    /** A white status bar with dark icons. */
    fun setLightMode(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
        // Replaces every other system UI flag with the light-status-bar flag alone.
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
