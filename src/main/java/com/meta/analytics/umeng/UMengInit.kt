/*
 * Sets up Umeng analytics in the host process and exposes its device id. The context field must be
 * assigned before the asynchronous initializer runs, because initializeUMeng and getUMengId both
 * read it. Initialization also registers lifecycle callbacks that forward each activity resume and
 * pause to MobclickAgent.
 */
package com.meta.analytics.umeng

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import com.meta.common.base.LibApp
import com.meta.common.utils.ChannelUtil
import com.meta.config.LibBuildConfig
import com.meta.p4n.tags.Environment
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.EnvType
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * 友盟的初始化
 */
@Keep
object UMengInit {

    /**
     * Lateinit, so any read before assignment throws.
     */
    @Environment(env = EnvType.HOST)
    @SuppressLint("StaticFieldLeak")
    @JvmStatic
    lateinit var context:Context

    /**
     * Declared async with priority 29000 for process type H, so it may run off the thread that
     * assigned context.
     */
    @JvmStatic
    @Initialize(process = ProcessType.H,
        priority = 29000,
        async = true
    )
    fun initializeUMeng(){
        L.d("umeng", "初始化友盟")
        // The channel from ChannelUtil is passed to UMConfigure.init with the build's app key and
        // the phone device type.
        val channel = ChannelUtil.getChannel()
        UMConfigure.init(context, LibBuildConfig.UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE,"");
        L.d("umeng", "埋点")
        LibApp.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

            }
            override fun onActivityStarted(activity: Activity?) {
            }
            // Only resume and pause are forwarded; every other callback is left empty.
            override fun onActivityResumed(activity: Activity) {
                MobclickAgent.onResume(activity)
            }
            override fun onActivityPaused(activity: Activity?) {
                MobclickAgent.onPause(activity)
            }
            override fun onActivityStopped(activity: Activity?) {
            }
            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }
            override fun onActivityDestroyed(activity: Activity?) {
            }
        })

    }


    /**
     * 得到友盟ID
     */
    fun getUMengId():String?{
        // Any exception from the id lookup is printed, and the initial value is returned instead.
        var s: String? = ""
        try {
            s = UMConfigure.getUMIDString(context)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return s
    }

}
