/*
 * Hooks the Kkbb component into host lifecycle points. Before the application is created, the app
 * is set as the Kkbb proxy receiver. After creation, New, Init and SetKkbbProxyDefaultHandler run
 * in that order on the same app. On each activity start, InitVideo and Load run with that
 * activity. The version fields and host context are filled through their environment annotations,
 * and open is computed once, on first read.
 */
package com.meta.delegate.component.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build

import androidx.annotation.Keep

import com.meta.common.utils.DeviceUtil
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.ApplicationDelegate
import com.meta.p4n.tags.Environment
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming
import com.meta.p4n.tags.enums.initialize.EnvType
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.Logger

import core.export.direct.Kkbb

import kotlin.jvm.JvmStatic

import com.meta.loader.CoreLoader

/**
 * @description: 广告SDK
 *
 */
@Keep
object AdsDelegate {

    @JvmStatic
    val open by lazy { if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) false else !DeviceUtil.isAliYunOs() }

    @JvmField
    val log = Logger.get("ads-delegate")

    @Environment(tag = "META_APP_VERSION_CODE")
    @JvmField
    @Volatile
    var VERSION_CODE = 0

    @Environment(tag = "META_APP_VERSION_NAME")
    @JvmField
    @Volatile
    var VERSION_NAME: String? = null

    @Environment(env = EnvType.HOST)
    @JvmField
    @Volatile
    var context: Context? = null

    fun addKernelAnalyticsParams() {
    }

    @JvmStatic
    @Initialize(async = true, process = ProcessType.H)
    fun onHostInit() {
        // The call waits for CoreLoader to report readiness, while beforeAppCreated calls
        // addKernelAnalyticsParams directly and at once.
        CoreLoader.whenReady {
            addKernelAnalyticsParams()
        }
    }

    @JvmStatic
    @ApplicationDelegate(timing = ApplicationTiming.BEFORE_CREATED)
    fun beforeAppCreated(app: Application) {
        addKernelAnalyticsParams()

        Kkbb.SetKkbbProxyRecv(app)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.START)
    fun activityStart(activity: Activity) {
        Kkbb.InitVideo(activity)
        Kkbb.Load()
    }

    @JvmStatic
    @ApplicationDelegate(timing = ApplicationTiming.AFTER_CREATED)
    fun afterAppCreated(app: Application) {
        Kkbb.New(app, null)
        Kkbb.Init(app)
        Kkbb.SetKkbbProxyDefaultHandler()
    }

}
