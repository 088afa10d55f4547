package app.core.apkload.bridge

import android.app.Activity

/**
 * Hooks of a game's main activity that the host passes on to the game SDK.
 */
interface ActivityCallback {

    fun onMainActivityCreate(activity: Activity)

    fun onMainActivityDestroy(activity: Activity)

    fun addFloatView(activity: Activity)

    fun onMainContentViewSet(activity: Activity)

    fun onExit(activity: Activity)
}
