package ui.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.meta.common.base.LibApp
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import java.lang.ref.WeakReference

/**
 * Keeps the activity that was resumed last, so that DialogManager knows where to show a dialog.
 */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {

    private var current: WeakReference<Activity>? = null

    /** The resumed activity, or null once it is paused or destroyed. */
    val currentActivity: Activity?
        get() = current?.get()

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        val instance = ActivityTracker()

        @Initialize(priority = 1000, process = ProcessType.H)
        @JvmStatic
        fun register() {
            LibApp.application.registerActivityLifecycleCallbacks(instance)
        }
    }
}
