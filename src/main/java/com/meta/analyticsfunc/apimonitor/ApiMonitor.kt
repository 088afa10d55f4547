package com.meta.analyticsfunc.apimonitor

import com.meta.p4n.trace.L

/**
 * The API monitor's log of each call that ApiReportInterceptor watched: its url, response code
 * and duration.
 */
class ApiMonitor private constructor() {

    fun log(url: String, code: Int, duration: Long) {
        L.d("ApiMonitor", url, code, duration)
    }

    companion object {
        val instance = ApiMonitor()
    }
}
