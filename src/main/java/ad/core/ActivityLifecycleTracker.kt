package ad.core

import android.app.Activity
import app.session.SessionState
import com.meta.common.utils.ActivityManager

/**
 * Registered on the application by JerryAgent. A resume goes to ActivityCallbackHub as event type 2;
 * starts and stops go to SessionState.
 */
object ActivityLifecycleTracker : ActivityManager.ActivityListener {

    @JvmStatic
    fun getInstance() = this

    override fun onActivityStarted(activity: Activity?) = SessionState.onActivityStart(activity)

    override fun onActivityResumed(activity: Activity?) = ActivityCallbackHub.getInstance().dispatch(activity, 2)

    // A finishing activity is the one the user backed out of.
    override fun onActivityStopped(activity: Activity?) = SessionState.onActivityStop(activity, activity?.isFinishing == true)
}
