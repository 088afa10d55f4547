/*
 * Hooks the lifecycle of activities running in the client to record launch, timing and click
 * statistics. On resume and pause it broadcasts an activity status intent and notifies
 * RecordTimeHelper. Resume first reloads the shared json field from MetaKV, which the broadcast
 * and the launch report then read, so it must come before them. A wrapped window callback counts
 * touch-downs per package in MetaKV until getClickCount reads and resets that count. A stored
 * launch start time turns the next resume into a delayed launch-success report, then is cleared so
 * later resumes skip it.
 */
package com.meta.analyticsfunc

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.MotionEvent
import androidx.annotation.Keep
import app.analytics.core.storage.PresetEvents
import app.report.params.ReportParams
import com.meta.analytics.Analytics
import com.meta.analytics.AnalyticsUtil
import com.meta.analyticsfunc.life.TorteRioLifeWindowCallbackWrapper
import com.meta.analyticsfunc.recordtime.RecordTimeHelper
import com.meta.common.mmkv.MMKVManager
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.ApplicationDelegate
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming
import com.meta.p4n.trace.L
import core.client.MetaCore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Keep
object AnalyticsDelegate {

    /**
     * Joined with a package name to form that package's click counter key in MetaKV.
     */
    const val KEY_GAME_CLICK_COUNT_PREFIX = "key_game_click_count_prefix_"
    const val TAG = "AnalyticsDelegate"
    /**
     * Resource-id json for the last resumed package; overwritten on every resume and read by
     * activityStatusBroadcast and reportLaunchGameSuccessLater.
     */
    var json :String ?= null
    @ApplicationDelegate(timing = ApplicationTiming.AFTER_CREATED)
    @JvmStatic
    fun onApplicationCreated(application: Application?) {
        // Skipped when application is null; otherwise RecordTimeHelper receives the package name.
        application?.run { RecordTimeHelper.instance.onApplicationCreated(packageName) }
    }

    @ActivityDelegate(timing = ActivityTiming.CREATE)
    @JvmStatic
    fun onCreate(activity: Activity?) {
        // Installed at create so counting covers the activity's first touch.
        addWatchClickEvent(activity)
    }

    @ActivityDelegate(timing = ActivityTiming.RESUME)
    @JvmStatic
    fun onResume(activity: Activity?) {
        // Key is the extra key, then "show", then the package name; a missing entry yields the
        // empty default.
        json = MetaKV.getString(ResIdBean.getExtraKey()+"show"+activity?.packageName,"")
        L.i(TAG, "onResume",activity?.packageName,json)
        if(activity!=null){
            activityStatusBroadcast(activity, "resumed")
        }
        RecordTimeHelper.instance.onActivityResumed()
        // Runs after json is refreshed, because the launch report copies resource params from it.
        reportLaunchGameSuccessLater(activity?.packageName)
    }

    @ActivityDelegate(timing = ActivityTiming.PAUSE)
    @JvmStatic
    fun onPause(activity: Activity?) {
        if(activity!=null){
            activityStatusBroadcast(activity, "paused")
        }
        RecordTimeHelper.instance.onActivityPaused()
    }

    private fun activityStatusBroadcast(activity: Activity, status: String) {
        L.d("时长?同级不上? $activity  $status")
        val intent: Intent = Intent("intent_filter_receiver_analytics")
        intent.putExtra(ResIdBean.getExtraKey(), json)
        intent.putExtra("status", status)
        intent.putExtra("packageName", activity.packageName)
        intent.putExtra("activityClass", activity.javaClass.name)

        try {
            // A missing package still sends the broadcast with a placeholder app name, and any
            // other error puts its text in appName instead.
            activity.applicationContext.packageManager.run {
                getApplicationInfo(activity.packageName, 0).let { applicationInfo ->
                    getPackageInfo(activity.packageName, 0).run {
                        intent.putExtra("versionName", versionName)
                        intent.putExtra("versionCode", longVersionCode)
                        intent.putExtra("appName", getApplicationLabel(applicationInfo))
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            L.e(e)
            intent.putExtra("appName", "name not found")
        } catch (throwable: Throwable) {
            L.e(throwable)
            intent.putExtra("appName", "error : $throwable")
        }
        // Sent through MetaCore whatever the lookup outcome.
        MetaCore.get().sendBroadcast(intent)
    }

    private fun addWatchClickEvent(activity: Activity?) {
        // Does nothing when the activity, window or callback is null; otherwise the existing
        // callback is wrapped, so it still gets every event via super.
        activity?.window?.callback?.run {
            activity.window?.callback = object : TorteRioLifeWindowCallbackWrapper(this) {
                override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
                    when (event?.action) {
                        // Only ACTION_DOWN counts, so one tap adds exactly 1 whatever moves
                        // follow; a stored 4 becomes 5.
                        MotionEvent.ACTION_DOWN -> {
                            val key = KEY_GAME_CLICK_COUNT_PREFIX + activity.packageName
                            val oldCount = MetaKV.getLong(key, 0L)
                            MetaKV.putLong(key, oldCount + 1)
                            L.d("lihua_游戏", "dispatchTouchEvent", (oldCount + 1L))
                        }
                    }
                    // Always passes the event on; counting never consumes it.
                    return super.dispatchTouchEvent(event)
                }
            }
        }
    }

    /**
     * Read-and-reset: returns the count gathered since the last call and zeroes it, so an
     * immediate second call returns 0.
     */
    fun getClickCount(packageName: String): Long {
        val key = KEY_GAME_CLICK_COUNT_PREFIX + packageName
        val oldCount = MetaKV.getLong(key, 0L)
        MetaKV.putLong(key, 0L)
        L.d("lihua_游戏", packageName, oldCount)
        return oldCount
    }

    //延后5s 上报启动成功
    private fun reportLaunchGameSuccessLater(packageName: String?) {
        packageName?.let {
            val startTime = MMKVManager.getAnalyticsMMKV().decodeLong("launch_record_time_new_" + packageName)
            L.d(TAG, "launch time = $startTime")
            // Zero means no pending launch, or one already reported, and stops here.
            if (startTime == 0L) {
                return
            }
            // Cleared before the event is built, so only the first resume after a recorded launch
            // reports; a start of 1000 ms with resume at 3500 ms gives launchTime 2500.
            MMKVManager.getAnalyticsMMKV()
                .encode("launch_record_time_new_" + packageName, 0L)
            val launchType =
                MMKVManager.getAnalyticsMMKV().decodeString("launch_record_type_" + packageName)
            val eventBuilder = Analytics.kind(PresetEvents.instance.launchGameSuccessEvent)
                .put("packageName", packageName)
                .put("launchTime",System.currentTimeMillis() - startTime)
                .put("launchType",launchType)
                .put(getResIdMap(json,packageName))
            // launchTime is fixed at resume; the 5 s delay only postpones sending, on GlobalScope.
            GlobalScope.launch {
                delay(5000)
                L.d(TAG, "reporting...")
                eventBuilder.send()
            }
        }
    }

    /**
     * 转换
     */
    private fun getResIdMap(jsonStr:String?,packageName:String?): HashMap<String, Any> {
        val hashMap = HashMap<String,Any>()
        // Empty or null json returns an empty map; a parse error is printed and also leaves the
        // map empty, because both putAll calls follow both builds.
        if (!TextUtils.isEmpty(jsonStr)){
            try {
                val resParams = ReportParams.buildParams(
                    AnalyticsUtil.instance.gson.fromJson(
                        jsonStr,
                        ResIdBean::class.java
                    )
                )
                // Second bean comes from MetaKV under the extra key plus package and is built with
                // flag true; its entries go in after resParams, so equal keys take its values.
                val extParams = ReportParams.buildParams(
                    AnalyticsUtil.instance.gson.fromJson(
                        MetaKV.getString(ResIdBean.getExtraKey()+packageName),
                        ResIdBean::class.java
                    ),
                    true
                )
                hashMap.putAll(resParams)
                hashMap.putAll(extParams)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return hashMap
    }
}
