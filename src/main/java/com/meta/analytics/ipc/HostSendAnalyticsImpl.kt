/*
 * Host-side implementation of the cross-process analytics call: send forwards kind, description
 * and params to the nested sender, which logs them, posts an Event through Analytics and always
 * reports true.
 */
package com.meta.analytics.ipc

import com.meta.analytics.Analytics
import com.meta.analytics.Event
import com.meta.p4n.trace.L

object HostSendAnalyticsImpl {

    @JvmStatic
    fun send(kind: String, desc: String, params: HashMap<String, Any>): Boolean {
        return HostSendAnalyticsSender.send(kind, desc, params)
    }

    object HostSendAnalyticsSender : IHostSendAnalytics {

        override fun send(kind: String, desc: String, params: HashMap<String, Any>): Boolean {
            L.d("zhaolei_host_analytic", kind, desc, params)
            Analytics.send(Event(kind, desc), params)
            return true
        }
    }
}
