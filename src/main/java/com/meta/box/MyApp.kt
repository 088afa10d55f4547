package com.meta.box

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.bootstrap.AppHost
import app.bootstrap.DelegateHandler
import app.bootstrap.EnvHandler
import app.bootstrap.ValueDelegateHandler
import app.env.HostContext
import com.meta.box.initialize.EnvironmentConfig
import com.meta.box.initialize.InitializeHandler
import com.meta.common.base.LibApp
import com.meta.config.LibBuildConfig
import com.meta.p4n.tags.ValueDelegate
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming
import com.meta.p4n.tags.enums.initialize.PhaseType

/**
 * The app's Application. It is the one instance that the code reaches as MyApp.instance (and, in
 * older code, as the MetaApplication). It starts the host: AppHost with EnvironmentConfig's values,
 * the plugin loader's HostContext with the same, the @Environment and @ValueDelegate members, then
 * the @Initialize tasks of each phase. The @ApplicationDelegate members run before and after its
 * onCreate, the @ActivityDelegate members on each lifecycle step of their timing of a game's activity.
 */
class MyApp : Application() {

    companion object {
        private const val VERSIONS = "app_versions"

        lateinit var instance: MyApp
            private set

        fun getContext(): Context = instance

        /** Whether this start runs another version than the one recorded by updateVersions. */
        @JvmStatic
        @ValueDelegate(tag = "isVersionChanged")
        fun isVersionChanged(): Boolean = instance.getSharedPreferences(VERSIONS, 0)
            .getInt("version_code", -1) != LibBuildConfig.META_VERSION_CODE

        @JvmStatic
        @ValueDelegate(tag = "updateVersions")
        fun updateVersions() {
            instance.getSharedPreferences(VERSIONS, 0).edit()
                .putInt("version_code", LibBuildConfig.META_VERSION_CODE).apply()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
        AppHost.init(this, LibBuildConfig.DEBUG, EnvironmentConfig::getConfigValue)
        HostContext.init(this, AppHost.debugMode, AppHost.metaData, AppHost.hostFile,
            AppHost.resolveProcessType(), AppHost.config)
        EnvHandler().injectEnvironment()
        ValueDelegateHandler().registerDelegates()
        InitializeHandler(PhaseType.APP_ON_ATTACH_BASE_CONTEXT_EARLY).start()
        InitializeHandler(PhaseType.APP_ON_ATTACH_BASE_CONTEXT_LATE).start()
    }

    override fun onCreate() {
        super.onCreate()
        LibApp.init(this)
        LibApp.setApplication(this)
        val delegates = DelegateHandler()
        delegates.onApplication(ApplicationTiming.BEFORE_CREATED, this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // The delegates follow the games' activities that the engine runs, not the app's own screens.
            private fun onGame(timing: ActivityTiming, activity: Activity) {
                if (activity.packageName != packageName) delegates.onActivity(timing, activity)
            }
            override fun onActivityCreated(activity: Activity, state: Bundle?) = onGame(ActivityTiming.CREATE, activity)
            override fun onActivityStarted(activity: Activity) = onGame(ActivityTiming.START, activity)
            override fun onActivityResumed(activity: Activity) = onGame(ActivityTiming.RESUME, activity)
            override fun onActivityPaused(activity: Activity) = onGame(ActivityTiming.PAUSE, activity)
            override fun onActivityStopped(activity: Activity) = onGame(ActivityTiming.STOP, activity)
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) =
                onGame(ActivityTiming.SAVE_INSTANCE_STATE, activity)
            override fun onActivityDestroyed(activity: Activity) = onGame(ActivityTiming.DESTROY, activity)
        })
        InitializeHandler(PhaseType.APP_ON_CREATE).start()
        delegates.onApplication(ApplicationTiming.AFTER_CREATED, this)
    }
}
