/*
 * Sets up the analytics pipeline and the startup reports that use it. Each entry point is run by
 * the @Initialize framework under its own priority and process. initializeAnalytics runs
 * synchronously and sets the delimiter, the event filter and the interceptor chain on Analytics.
 * The asynchronous entries then configure and start batched sending, check new-device status,
 * register the plugin activity receiver, and send one permission event and one display-size event.
 * permissionAnalytic reads the context field, so that field must be assigned before it runs.
 */
package com.meta.analyticsfunc

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.analytics.EventHandler
import app.core.analytics.event.AnalyticsEvents
import app.debughelper.DebugHelper
import app.analytics.core.DefaultEventFilter
import app.analytics.core.NewDeviceUser
import app.analytics.core.handler.CommonParamsHandler
import app.analytics.core.handler.DebugLogHandler
import app.analytics.core.handler.GameApkVersionInterceptor
import app.analytics.core.handler.JsonAnalyticsHandler
import app.analytics.core.handler.KindDescInterceptor
import app.analytics.core.storage.PresetEvents
import app.sdk.common.util.NetworkUtil2
import ui.fontsize.FontSizeAdapter
import unnamed.KindBlacklist
import com.meta.analytics.Analytics
import com.meta.analytics.AnalyticsSendStrategy
import com.meta.analyticsfunc.receiver.PluginActivityStatusReceiver
import com.meta.common.base.LibApp
import com.meta.config.LibBuildConfig
import com.meta.p4n.tags.Environment
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.EnvType
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.analyticsfunc.IDiffFlavorAnalyticsInterceptor

@Keep
object AnalyticsInit {
    /**
     * Host-environment context assigned outside this object; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    @Environment(env = EnvType.HOST)
    @JvmStatic
    lateinit var context: Context

    /**
     * Action string of the IntentFilter that PluginActivityStatusReceiver is registered under in
     * initializeReceiver.
     */
    const val INTENT_FILTER_RECEIVER_ANALYTICS = "intent_filter_receiver_analytics"

    /**
     * Each permission here becomes one key of the permission event through
     * getPermissionAnalyticsKey.
     */
    @JvmField
    val PERMISSIONS = listOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Runs synchronously, so the delimiter, filter and interceptors are in place when this
     * returns. Interceptors are registered in the order written, and the flavor-specific ones are
     * added last.
     */
    @Initialize(async = false, priority = 45000)
    @JvmStatic
    fun initializeAnalytics() {
        // Define global delimiter
        Analytics.setDefaultDelimiter("#")
        // Define global event filter
        Analytics.setOnAnalyticsCompatibleAction(DefaultEventFilter())
        // Define global event interceptor
        Analytics.registerInterceptor(KindBlacklist());
        // Add this in debug environment
        if (DebugHelper.bindRequested || LibBuildConfig.DEBUG) {
            // Debug logging is added only in debug builds or when DebugHelper.bindRequested is
            // set.
            Analytics.registerInterceptor(DebugLogHandler());
        }
        Analytics.registerInterceptor(CommonParamsHandler());

        Analytics.registerInterceptor(GameApkVersionInterceptor())

        Analytics.registerInterceptor(JsonAnalyticsHandler());


        // After KindDescInterceptor come the interceptors from the IDiffFlavorAnalyticsInterceptor
        // module. Any returned object that is not an EventHandler is dropped by filterIsInstance
        // instead of being registered.
        Analytics.registerInterceptor(KindDescInterceptor());
        (ModulesMgr.get(IDiffFlavorAnalyticsInterceptor::class.java).getAnalyticsInterceptors()
            .filterIsInstance<EventHandler>()).forEach { Analytics.registerInterceptor(it) }

        // Toggle event sending strategy
        Analytics.setSendStrategyEnable(true);
        // Set send strategy
        AnalyticsSendStrategy.apply {
            setCountLimit(60);
        }
        // 10 * 60 * 1000 ms gives a 10-minute startup window.
        AnalyticsSendStrategy.startupWindow = 10 * 60 * 1000L
    }

    @Initialize(async = true, priority= 1000, process = ProcessType.H)
    @JvmStatic
    fun initializeNewUserDevice() {
        NewDeviceUser.checkDevice()
    }

    @Initialize(async = true, priority= 1000, process = ProcessType.X)
    @JvmStatic
    fun initializeReceiver() {
        // The receiver is registered before the init event is sent, so that event marks a process
        // whose receiver is already listening.
        LibApp.context.registerReceiver(PluginActivityStatusReceiver(), IntentFilter(INTENT_FILTER_RECEIVER_ANALYTICS))
        Analytics.kind(AnalyticsEvents.receiverInitEvent).send()
    }

    @Initialize(async = true, priority= 1000, process = ProcessType.H)
    @JvmStatic
    fun initializeSendAnalytics() {
        // In the H process the count limit is 60 and the batch size is 120. Both the send delay
        // and the retry delay are 60 * 1000 ms, which is one minute. start() comes last, after
        // every setting and the net checker are applied.
        AnalyticsSendStrategy.apply {
            setCountLimit(60);
            setBatchSize(120);
            sendDelay =  60 * 1000L;
            retryDelay = 60 * 1000L;
            // The lambda asks NetworkUtil2 each time the strategy calls it, so connectivity is
            // read live rather than once here.
            setNetChecker{ NetworkUtil2.isNetAvailable(LibApp.context)}
        }
        AnalyticsSendStrategy.startupWindow = 10 * 60 * 1000L
        AnalyticsSendStrategy.start()
    }

    @Initialize(async = true, priority= 1000, process = ProcessType.H)
    @JvmStatic
    fun permissionAnalytic() {
        // A single builder collects every permission, so one event is sent with a "1" or "0" for
        // each entry of PERMISSIONS.
        val builder = Analytics.kind(AnalyticsEvents.permissionEvent)
        for (permission in PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                builder.put(getPermissionAnalyticsKey(permission), "1")
            } else {
                builder.put(getPermissionAnalyticsKey(permission), "0")
            }
        }
        builder.send()
    }

    @Initialize(async = true, priority= 1000, process = ProcessType.H)
    @JvmStatic
    fun sendDisplayAdapt() {
        // When getDifferences returns null nothing is sent. Otherwise its whole result is put into
        // the display-size event.
        FontSizeAdapter.getDifferences()?.let {
            Analytics.kind(PresetEvents.displaySizeEvent).put(it).send()
        }
    }

    /**
     * Keeps the text after the last dot and lowercases it, so android.permission.READ_PHONE_STATE
     * gives permission_read_phone_state. A name with no dot gives lastIndexOf -1, and the whole
     * name is kept.
     */
    private fun getPermissionAnalyticsKey(permission: String): String {
        return "permission_" + permission.substring(permission.lastIndexOf(".") + 1).toLowerCase()
    }
}
