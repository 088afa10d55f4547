package torterio.core.common.util

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * The circle page draws under a transparent status bar: light icons over the expanded header's
 * cover, dark icons once the header has collapsed into the white title bar.
 */
object StatusBarUtil {

    fun initStatusBar(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        applyExpandedStyle(activity)
    }

    fun applyExpandedStyle(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    fun applyCollapsedStyle(activity: Activity) {
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
