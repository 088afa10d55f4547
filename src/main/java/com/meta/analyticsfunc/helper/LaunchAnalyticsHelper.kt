/*
 * Reports app launch analytics. recordLaunchStart sends start events and stores the start time and
 * launch type in the analytics MMKV, keyed by package. launchEnd reads those values back and sends
 * end events carrying the elapsed time. recordLaunchStart must run first for a package, and the
 * stored time is reset to 0 once read, so each start yields at most one end report.
 * buildResourceMap turns resource data from a serialized ResIdBean and a stored one into the extra
 * parameters of the detail events.
 */
package com.meta.analyticsfunc.helper

import android.text.TextUtils
import app.analytics.toggle.event.AnalyticsEvents
import app.report.params.ReportParams
import com.meta.analytics.Analytics
import com.meta.analytics.AnalyticsUtil
import com.meta.common.base.LibApp
import com.meta.common.ext.runOnMainThread
import com.meta.common.ext.toast
import com.meta.common.mmkv.MMKVManager
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig

object LaunchAnalyticsHelper {

    fun recordLaunchStart(pkgName: String, hot: Boolean, residBean: ResIdBean?) {
        val launchType = if (hot) "hotLaunch" else "coldLaunch"
        Analytics.kind(AnalyticsEvents.launchStartEvent())
            .put("launchType", launchType)
            .put("packageName", pkgName)
            .send()
        val resJson = AnalyticsUtil.gson.toJson(residBean)
        val resourceMap = buildResourceMap(resJson, pkgName)
        Analytics.kind(AnalyticsEvents.launchStartDetailEvent())
            .put("packageName", pkgName)
            .put("launchType", launchType)
            .put(resourceMap)
            .send()
        MMKVManager.getAnalyticsMMKV().encode("launch_record_time_$pkgName", System.currentTimeMillis())
        MMKVManager.getAnalyticsMMKV().encode("launch_record_type_$pkgName", launchType)

        MMKVManager.getAnalyticsMMKV().encode("launch_record_time_new_$pkgName", System.currentTimeMillis())
    }

    fun launchEnd(packageName: String, resJson: String?) {
        val beginTime =
            MMKVManager.getAnalyticsMMKV().decodeLong("launch_record_time_$packageName")
        val launchType = MMKVManager.getAnalyticsMMKV()
            .decodeString("launch_record_type_$packageName")
        // Zero means there is no pending start: either the key was never written (decodeLong
        // returns 0 by default) or an earlier launchEnd already consumed it.
        if (beginTime == 0L) {
            return
        }
        // The key is cleared before any event is sent, so a repeated call for the same launch
        // returns early at the check above.
        MMKVManager.getAnalyticsMMKV().encode("launch_record_time_$packageName", 0L)
        Analytics.kind(AnalyticsEvents.launchEndEvent())
            .put("packageName", packageName)
            .put("launchTime", System.currentTimeMillis() - beginTime)
            .put("launchType", launchType)
            .send()
        // The detail event and the debug-only toast happen only when resource JSON is passed in.
        if (!resJson.isNullOrEmpty()) {
            val resourceMap = buildResourceMap(resJson, packageName)

            Analytics.kind(AnalyticsEvents.launchEndDetailEvent())
                .put("packageName", packageName)
                .put("launchTime", System.currentTimeMillis() - beginTime)
                .put("launchType", launchType)
                .put(resourceMap)
                .send()
            if (LibBuildConfig.DEBUG) {
                runOnMainThread {
                    LibApp.context.toast("拉起游戏成功")
                }
            }
        }
    }

    fun buildResourceMap(
        resJson: String?,
        pkgName: String
    ): HashMap<String, Any> {
        val resourceMap = HashMap<String, Any>()
        // Null or empty input returns an empty map. Any exception during parsing also leaves the
        // map empty, because both putAll calls come after all parsing and building.
        if (!TextUtils.isEmpty(resJson)) {
            try {
                // 先放入启动详情埋点原始数据
                val residBean = AnalyticsUtil.gson
                    .fromJson(resJson, ResIdBean::class.java)

                val resourceParams = ReportParams.buildParams(residBean)
                // Reads the ResIdBean JSON saved under this package's prefixed key and builds its
                // parameters with the true flag.
                val json = MetaKV.getString(ResIdBean.keyPrefix() + pkgName)
                val originParams = ReportParams.buildParams(
                    AnalyticsUtil.gson.fromJson(
                        json,
                        ResIdBean::class.java
                    ),
                    true
                )
                resourceMap.putAll(resourceParams)
                // This is added second, so on a shared key the stored origin value overwrites the
                // one from resJson.
                resourceMap.putAll(originParams)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return resourceMap
    }

}
