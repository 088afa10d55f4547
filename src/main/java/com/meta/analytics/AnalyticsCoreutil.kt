/*
 * Buffers pairs of event data and exception name until the analytics API holder has an API, then
 * posts each buffered payload asynchronously and logs a matching crash-info analytics event. Both
 * init and saveCrashInfo trigger that flush, so entries saved before the API exists are sent at
 * startup or with the next saved entry. The list is cleared only after the whole loop finishes; if
 * any step throws, every entry stays buffered, including ones already posted, and all are
 * processed again on the next flush.
 */
package com.meta.analytics

import androidx.annotation.Keep
import app.analytics.EventData
import app.analytics2.AnalyticsApiHolder
import app.sdk.analytics.toggle.AnalyticsEvents
import analytics.toggle.AnalyticsToggle
import com.google.gson.Gson
import com.meta.common.base.LibApp
import com.meta.common.utils.ProcessUtil
import com.meta.net.http.core.HttpCore
import com.meta.net.http.core.HttpRequest
import com.meta.p4n.tags.Initialize
import kotlin.jvm.JvmStatic

@Keep
object AnalyticsCoreutil {

    private val mList: MutableList<Pair<EventData, String>> = ArrayList()


    @Initialize(async = false)
    @JvmStatic
    fun init() {
        if (mList.isNotEmpty() && isHttpInit()) {
            upload()
        }
    }

    /**
     * The API's presence is the only readiness test; no network state is checked here.
     */
    private fun isHttpInit(): Boolean = AnalyticsApiHolder.analyticsApi != null

    private var gson: Gson = Gson()
    private fun sendToServer(params: Map<String, Any>) {
        val map = createLogMap(params)
        HttpRequest.create(
            call = AnalyticsApiHolder.getAnalyticsApi().pushAnalytics(map),
            type = HttpCore.HttpType.Analytics
        ).async()
    }

    /**
     * Wraps the params under the single key "log", e.g. {a=1} becomes {log={a=1}}.
     */
    private fun createLogMap(params: Map<String, Any>): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["log"] = params
        return map
    }

    private fun upload() {
        try {
            val processName = ProcessUtil.getProcessName(LibApp.context)
            val isAnalyticsHostEnabled = AnalyticsToggle.instance.isAnalyticsHostEnabled()
            mList.forEach {
                val chain = it.first.data
                sendToServer(chain)
                // "info" carries the Pair's toString, so it includes both the event data and the
                // exception name.
                Analytics.kind(AnalyticsEvents.crash.crashInfo())
                    .put("crash_kind", it.first.event.kind)
                    .put("crash_process_name", processName)
                    .put("crash_control_host", isAnalyticsHostEnabled)
                    .put("crash_exception_name", it.second)
                    .put("info", it.toString())
                    .send()
            }
            mList.clear()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Adding comes first, so a failed upload leaves this entry queued for the next call.
     */
    fun saveCrashInfo(chain: EventData, exceptionName: String) {
        try {
            mList.add(Pair(chain, exceptionName))
            if (mList.isNotEmpty() && isHttpInit()) upload()
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }
}
