/*
 * Records how each activity in the host process was launched. A lifecycle callback registered
 * synchronously at startup calls analyticsIntentData from onActivityCreated. That method reports
 * the intent's data URI and, on API 22 and later, the launch referrer as launch-from-scheme
 * events. The URI is also passed to CpaModule.active.
 */
package com.meta.analyticsfunc

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import androidx.annotation.Keep
import app.analytics.core.storage.PresetEvents
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.base.analytics.CpaModule

@Keep
object AnalyticsIntentUtil {

    @Initialize(async = false, priority = 31000, process = ProcessType.H)
    @JvmStatic
    fun initRefererAppLifeCallback() {

        // Only onActivityCreated does work, so an activity is reported once for each creation,
        // including re-creation after a configuration change.
        LibApp.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                activity?.let {
                    analyticsIntentData(it, it.javaClass)
                }
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityPaused(activity: Activity?) {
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
     * One creation can send two launchFromSchemeEvent events: one carrying schemeUrl and one
     * carrying launchReferrer. Both are tagged with the class's simple name.
     */
    fun analyticsIntentData(activity: Activity, clazz: Class<*>) {
        val uri = activity.intent?.data
        L.d("referer_analytic 还没判断呢", "跳转uri:$uri", clazz)

        uri?.let {
            // A missing intent, missing data, or a URI whose string form is empty sends nothing
            // and skips CpaModule.
            if (it.toString().isNotEmpty()) {
                L.d("referer_analytic", "uri:$uri")
                Analytics.kind(PresetEvents.launchFromSchemeEvent)
                        .put("activityClassName", clazz.simpleName)
                        .put("schemeUrl", uri.toString())
                        .send()
                ModulesMgr.get(CpaModule::class.java).active(uri.toString())

            }
        }

        // Activity.referrer exists only from API 22 (LOLLIPOP_MR1), so older devices report only
        // the URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            activity.referrer?.let {
                // Skip launches referred by this app itself
                if ("android-app://${LibApp.context.packageName}" != it.toString()) {
                    L.d("referer_analytic", "referrer：${activity.referrer}")
                    Analytics.kind(PresetEvents.launchFromSchemeEvent)
                            .put("activityClassName", clazz.simpleName)
                            .put("launchReferrer", it.toString()).send()

                }
            }
        }
    }

}
