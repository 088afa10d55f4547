package app.shared.common.systembar

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * The status bar of full-screen pages: drawn over by the page, in a light style.
 */
object SystemBarHelper {

    fun initSystemBar(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    fun applyStatusBarStyle(activity: Activity) {
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
