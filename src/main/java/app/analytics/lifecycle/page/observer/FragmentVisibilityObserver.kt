package app.analytics.lifecycle.page.observer

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.meta.common.base.LibApp
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells listeners when a fragment (androidx, nested ones too) becomes visible (resumed and not
 * hidden) and invisible (paused after being visible). The callbacks are registered on every
 * FragmentActivity created after the first listener.
 */
object FragmentVisibilityObserver {

    private val visibleListeners = CopyOnWriteArrayList<(Fragment?, String) -> Unit>()
    private val invisibleListeners = CopyOnWriteArrayList<(Fragment?, String) -> Unit>()

    private val visible = HashSet<Fragment>()
    private var registered = false

    /** Called with the fragment and its simple class name. */
    fun onVisible(listener: (fragment: Fragment?, name: String) -> Unit) {
        register()
        visibleListeners.add(listener)
    }

    fun onInvisible(listener: (fragment: Fragment?, name: String) -> Unit) {
        register()
        invisibleListeners.add(listener)
    }

    @Synchronized
    private fun register() {
        if (registered) return
        registered = true
        LibApp.application.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (f.isHidden || !visible.add(f)) return
            val name = f.javaClass.simpleName
            visibleListeners.forEach { it(f, name) }
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            if (!visible.remove(f)) return
            val name = f.javaClass.simpleName
            invisibleListeners.forEach { it(f, name) }
        }
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
