package app.analytics.lifecycle.page.observer

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.meta.common.utils.ActivityManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells listeners when a fragment (androidx, nested ones too) becomes visible (resumed and not
 * hidden) and invisible (paused after being visible). The callbacks are registered on every
 * FragmentActivity that ActivityManager reports created after the first listener.
 */
object FragmentVisibilityObserver : ActivityManager.ActivityListener {

    private val visibleListeners = CopyOnWriteArrayList<(Fragment?, String) -> Unit>()
    private val invisibleListeners = CopyOnWriteArrayList<(Fragment?, String) -> Unit>()

    private val visible = HashSet<Fragment>()

    /** Called with the fragment and its simple class name. */
    fun onVisible(listener: (fragment: Fragment?, name: String) -> Unit) {
        register()
        visibleListeners.add(listener)
    }

    fun onInvisible(listener: (fragment: Fragment?, name: String) -> Unit) {
        register()
        invisibleListeners.add(listener)
    }

    private fun register() = ActivityManager.addListener(this)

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

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
    }
}
