/*
 * Supplies empty bodies for the create, start, pause, stop, save-state and destroy callbacks, so
 * an implementer has to override only onActivityResumed.
 */
package app.brimeren.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface InGameLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
}
