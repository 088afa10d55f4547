/*
 * Tracks whether the app is in the foreground through a shared running flag in ActivityState, and
 * runs registered callbacks when a resumed activity finds that flag cleared. initAppLifeCallback
 * sets the flag and hooks application lifecycle events. The two delegate hooks clear the flag on
 * resume and on pause. Subscribers add and remove themselves with register and unRegister, keyed
 * by any object.
 */
package com.meta.common.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import com.meta.common.base.LibApp
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.initialize.ProcessType
import app.activity.lifecycle.state.ActivityState
import kotlin.jvm.JvmStatic

@Keep
object GameSeviceManager {
    /**
     * One callback per subscriber; registering the same key again replaces its earlier callback.
     */
    private val maps = HashMap<Any, () -> Unit>()

    @Initialize(priority = 10001, async = true, process = ProcessType.H)
    @JvmStatic
    fun initAppLifeCallback() {
        ActivityState.state.setRunning(true)
        LibApp.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                Log.d("启动界面","activityResum")
                // Callbacks fire only when the flag was cleared beforehand, and setting it first
                // means later resumes skip them until a delegate hook clears it again.
                if (!ActivityState.state.isRunning()) {
                    ActivityState.state.setRunning(true)
                    maps.forEach { (any, f) ->
                        f()
                    }
                }
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @ActivityDelegate(timing = ActivityTiming.RESUME)
    @JvmStatic
    fun onActivityResume(activity: Activity){
        ActivityState.state.setRunning(false)
    }

    @ActivityDelegate(timing = ActivityTiming.PAUSE)
    @JvmStatic
    fun onActivityPause(activity: Activity){
        ActivityState.state.setRunning(false)
    }

    fun register(subscriber: Any, callback: () -> Unit) {
        maps[subscriber] = callback
    }

    fun unRegister(subscriber: Any) {
        maps.remove(subscriber)
    }

}
