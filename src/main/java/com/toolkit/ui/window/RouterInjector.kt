package com.toolkit.ui.window

import android.app.Activity

/**
 * Window set-up for pages opened through the router.
 */
object RouterInjector {

    /**
     * Paints the status bar of the activity in the colour.
     */
    fun setup(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
