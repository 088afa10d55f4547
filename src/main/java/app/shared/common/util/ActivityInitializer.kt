package app.shared.common.util

import android.app.Activity
import android.view.WindowManager

/**
 * Sets up the window of a page with input fields: the keyboard resizes the page.
 */
object ActivityInitializer {

    fun initialize(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
