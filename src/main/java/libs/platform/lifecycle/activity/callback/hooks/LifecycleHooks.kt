package libs.platform.lifecycle.activity.callback.hooks

import android.app.Activity
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import com.meta.common.utils.ActivityManager

/**
 * Hooks on the app's own activities (ActivityManager's callbacks): a resume hook gets the activity
 * and its class name, a pause hook also the time since that resume (ms) and no extras.
 */
object LifecycleHooks {

    private val resumedAt = HashMap<Activity, Long>()

    fun register(onResumed: (AppCompatActivity?, String) -> Unit) {
        ActivityManager.addListener(object : ActivityManager.ActivityListener {
            override fun onActivityResumed(activity: Activity?) {
                activity?.let { resumedAt[it] = SystemClock.elapsedRealtime() }
                onResumed(activity as? AppCompatActivity, activity?.javaClass?.name ?: "")
            }
        })
    }

    fun register(onPaused: (AppCompatActivity?, String, Long, Map<String, String>?) -> Unit) {
        ActivityManager.addListener(object : ActivityManager.ActivityListener {
            override fun onActivityPaused(activity: Activity?) {
                val since = resumedAt.remove(activity)
                val duration = if (since == null) 0L else SystemClock.elapsedRealtime() - since
                onPaused(activity as? AppCompatActivity, activity?.javaClass?.name ?: "", duration, null)
            }
        })
    }
}
