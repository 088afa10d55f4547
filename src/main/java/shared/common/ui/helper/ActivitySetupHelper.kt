package shared.common.ui.helper

import android.app.Activity
import lib.common.ui.statusbar.StatusBarUtil

/**
 * Window set-up of a full-screen page: dark status bar icons.
 */
object ActivitySetupHelper {
    fun setup(activity: Activity) {
        StatusBarUtil.setLightMode(activity)
    }
}
