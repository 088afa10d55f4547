package com.meta.box

import android.os.Process
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.meta.analytics.Analytics
import com.meta.analytics.Event

/**
 * State and reports of the main screen that other modules reach through IAppModule.
 */
object MainHelper {

    private val bootTimeEvent = Event("event_app_boot_time", "启动耗时")

    /**
     * Count shown as the red dot of a bottom tab; other modules post to it, the main screen
     * observes it.
     */
    private val tabRedDotLiveData = MutableLiveData<Int>()

    fun getTabRedDotLiveData(): MutableLiveData<Int> = tabRedDotLiveData

    /**
     * Sends the start event. A cold start (isHot false) also carries bootTime: the milliseconds
     * from the start of this process until now.
     */
    fun reportBootTime(isHot: Boolean, coldFlag: Boolean, referrer: String, className: String) {
        val builder = Analytics.kind(bootTimeEvent)
            .put("isHot", isHot)
            .put("coldFlag", coldFlag)
            .put("referrer", referrer)
            .put("className", className)
        if (!isHot) {
            builder.put("bootTime", SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime())
        }
        builder.send()
    }
}
