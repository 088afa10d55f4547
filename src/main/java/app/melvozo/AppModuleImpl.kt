/*
 * Bridges the app module interface to local helpers, and is registered with ARouter at
 * "/app/module" so other modules can reach it through the router. Each override forwards straight
 * to one helper (LockGuard, HomeEvents, MainHelper, ProtocolDialogUtils) or to a string resource.
 * None of them keeps state of its own.
 */
package app.melvozo

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import app.lock.vest.LockGuard
import com.meta.box.MainHelper
import com.meta.common.base.LibApp
import com.meta.home.protocol.ProtocolDialogUtils
import com.meta.router.interfaces.IAppModule
import com.tools.growth.kybk5.R
import app.melvozo.event.HomeEvents

@Route(path = "/app/module")
class AppModuleImpl : IAppModule {

    /**
     * True exactly when LockGuard reports the lock as not enabled.
     */
    override fun isOpenMod(): Boolean = !LockGuard.isLockEnabled()

    override fun onHappenCrash(flag: Boolean) {
        HomeEvents.instance.onHappenCrash(flag)
    }

    override fun updateBottomTabRedDot(feedCount: Int) {
        // postValue rather than setValue, so callers on any thread can update the bottom-tab dot
        // count.
        MainHelper.getTabRedDotLiveData().postValue(feedCount)
    }

    override fun getProtocolDefaultConfigParams(): String {
        return ProtocolDialogUtils.getConfigParams()
    }

    override fun reportBootTime(
        isHot: Boolean,
        coldFlag: Boolean,
        referrer: String,
        className: String
    ) {
        MainHelper.reportBootTime(isHot, coldFlag, referrer, className)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun buildTime(): String {
        // Reads the build_time string resource through the application context, so the call needs
        // no Activity.
        return LibApp.context.getString(R.string.build_time) ?: ""
    }
}
