package app.brimeren.lifecycle

import android.app.Activity
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.LibApp
import com.meta.p4n.trace.L
import com.meta.share.ingame.InGameShareActivity
import com.meta.share.ingame.inside.BrimeRenHelper

/**
 * After [registerLifecycle], hands the registered package to [BrimeRenHelper] on the next resume
 * of a [BaseKtActivity] other than [InGameShareActivity], then unregisters itself.
 */
object BrimeRenLifecycleManager {

    private var packageName: String? = null

    private var ignore: Boolean = true

    private val lifecycleCallback = object : InGameLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            L.d("jdoe-BrimeRenLifecycleManager", "onActivityResumed activity:$activity isIgnore:$ignore")
            if (activity is BaseKtActivity && activity !is InGameShareActivity && packageName != null){
                if (ignore) {
                    ignore = false
                    return
                }
                BrimeRenHelper.relaunchGame(packageName)
                unregisterLifecycle()
            }
        }
    }

    /**
     * When set, the next matching resume only clears the flag instead of handing the package over.
     */
    fun setIgnore(isIgnore: Boolean) {
        this.ignore = isIgnore
        L.d("jdoe-BrimeRenLifecycleManager", "setIgnore isIgnore:$ignore")
    }

    fun registerLifecycle(pkgname: String) {
        L.d("jdoe-BrimeRenLifecycleManager", "registerLife pkgname:$pkgname")
        packageName = pkgname
        LibApp.getApplication().registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    fun unregisterLifecycle() {
        L.d("jdoe-BrimeRenLifecycleManager", "unregisterLife")
        packageName = null
        LibApp.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallback)
    }
}
