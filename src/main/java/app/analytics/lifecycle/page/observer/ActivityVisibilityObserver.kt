package app.analytics.lifecycle.page.observer

import android.app.Activity
import android.os.SystemClock
import com.meta.common.utils.ActivityManager
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells listeners when an activity of this process becomes visible (resumed), really visible (its
 * first frame after the resume is drawn) and invisible (paused), as ActivityManager reports them.
 */
object ActivityVisibilityObserver : ActivityManager.ActivityListener {

    private val visibleListeners = CopyOnWriteArrayList<(Activity?, String) -> Unit>()
    private val realVisibleListeners = CopyOnWriteArrayList<(Activity?, String) -> Unit>()
    private val invisibleListeners =
        CopyOnWriteArrayList<(Activity?, String, Long, Map<String, String>?) -> Unit>()

    /** Elapsed realtime of each visible activity's resume. */
    private val resumedAt = WeakHashMap<Activity, Long>()

    /** Called with the activity and its simple class name on every resume. */
    fun onVisible(listener: (activity: Activity?, name: String) -> Unit) {
        register()
        visibleListeners.add(listener)
    }

    /** Called once the resumed activity's window has drawn. */
    fun onRealVisible(listener: (activity: Activity?, name: String) -> Unit) {
        register()
        realVisibleListeners.add(listener)
    }

    /**
     * Called on every pause with the name, the milliseconds since the resume, and the string
     * extras of the activity's intent (null when it has none).
     */
    fun onInvisible(
        listener: (activity: Activity?, name: String, visibleMillis: Long, data: Map<String, String>?) -> Unit
    ) {
        register()
        invisibleListeners.add(listener)
    }

    private fun register() = ActivityManager.addListener(this)

    private fun nameOf(activity: Activity) = activity.javaClass.simpleName

    private fun extrasOf(activity: Activity): Map<String, String>? {
        val extras = activity.intent?.extras ?: return null
        val map = HashMap<String, String>()
        for (key in extras.keySet()) {
            val value = extras.get(key)
            if (value is String) map[key] = value
        }
        return if (map.isEmpty()) null else map
    }

    override fun onActivityResumed(activity: Activity?) {
        activity ?: return
        resumedAt[activity] = SystemClock.elapsedRealtime()
        val name = nameOf(activity)
        visibleListeners.forEach { it(activity, name) }
        activity.window?.decorView?.post {
            if (resumedAt.containsKey(activity)) {
                realVisibleListeners.forEach { it(activity, name) }
            }
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        activity ?: return
        val start = resumedAt.remove(activity) ?: return
        val millis = SystemClock.elapsedRealtime() - start
        val name = nameOf(activity)
        val data = extrasOf(activity)
        invisibleListeners.forEach { it(activity, name, millis, data) }
    }
}
