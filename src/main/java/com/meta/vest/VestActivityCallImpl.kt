/*
 * Forwards each main-activity lifecycle event from the ActivityCallback bridge unchanged to the
 * GameSdkManager singleton, passing along the same Activity the host supplied.
 */
package com.meta.vest

import android.app.Activity
import app.core.apkload.bridge.ActivityCallback
import app.sdk.GameSdkManager

class VestActivityCallImpl : ActivityCallback {

    override fun onMainActivityCreate(activity: Activity) {
        GameSdkManager.getInstance().onMainActivityCreate(activity)
    }

    override fun onMainActivityDestroy(activity: Activity) {
        GameSdkManager.getInstance().onMainActivityDestroy(activity)
    }

    override fun addFloatView(activity: Activity) {
        GameSdkManager.getInstance().addFloatView(activity)
    }

    override fun onMainContentViewSet(activity: Activity) {
        GameSdkManager.getInstance().onMainContentViewSet(activity)
    }

    /**
     * No exit logic lives here; whatever exit does is decided entirely by GameSdkManager.
     */
    override fun onExit(activity: Activity) {
        GameSdkManager.getInstance().onExit(activity)
    }
}
