package com.meta.vest

import android.app.Activity
import app.core.apkload.bridge.ActivityCallback
import app.sdk.GameSdkManager

class VestActivityCallImpl : ActivityCallback {

    override fun onMainActivityCreate(activity: Activity) {
        GameSdkManager.instance.onMainActivityCreate(activity)
    }

    override fun onMainActivityDestroy(activity: Activity) {
        GameSdkManager.instance.onMainActivityDestroy(activity)
    }

    override fun addFloatView(activity: Activity) {
        GameSdkManager.instance.addFloatView(activity)
    }

    override fun onMainContentViewSet(activity: Activity) {
        GameSdkManager.instance.onMainContentViewSet(activity)
    }

    override fun onExit(activity: Activity) {
        GameSdkManager.instance.onExit(activity)
    }
}
