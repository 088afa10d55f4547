/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty default body, so an
 * implementer overrides only the callbacks it needs.
 */
package ui.click

import android.app.Activity
import android.app.Application
import android.os.Bundle

//生命周期回调的空默认实现，只需覆盖需要的方法
interface ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * savedInstanceState may be null here, and the empty body ignores it.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
