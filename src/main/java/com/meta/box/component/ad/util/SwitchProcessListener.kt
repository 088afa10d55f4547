/*
 * Broadcasts the package name of the app that has just come to the foreground, using
 * SwitchProcessReceiver.sendSwitchBroadcast. Two static hooks carry delegate annotations: one for
 * activity resume and one for after the application is created. The resume hook broadcasts every
 * time an activity resumes. The creation hook broadcasts only when the name of the current process
 * equals the package name.
 */
package com.meta.box.component.ad.util

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import androidx.annotation.Keep
import ad.event.AdLogHolder
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.ApplicationDelegate
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming

@Keep
object SwitchProcessListener {

    @ActivityDelegate(timing = ActivityTiming.RESUME)
    @JvmStatic
    fun onActivityResume(activity: Activity) {
        AdLogHolder.logger.log(TAG, "onActivity", activity.packageName, activity)
        activity.packageName?.run {
            SwitchProcessReceiver.sendSwitchBroadcast(this)
        }

    }

    @ApplicationDelegate(timing = ApplicationTiming.AFTER_CREATED)
    @JvmStatic
    fun onApplicationCreateAfter(application: Application) {
        // only the main process of the app announces itself
        if (application.packageName == getProcessName(application)) {
            val currentProcess = application.packageName
            if (application.packageName != null) {
                SwitchProcessReceiver.sendSwitchBroadcast(currentProcess)
            }
        }
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running app processes. It
     * returns null when that list is null or no entry matches, and the creation hook then sends
     * nothing.
     */
    private fun getProcessName(context: Context?): String? {
        val am: ActivityManager =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos: List<ActivityManager.RunningAppProcessInfo>? = am.runningAppProcesses
        if (processInfos != null) {
            for (info in processInfos) {
                if (info.pid == Process.myPid()) {
                    info.processName?.let { return it }
                }
            }
        }
        return null
    }

    const val TAG = "SwitchProcessListener"
}
