package app.shared.ipc.api

import com.meta.p4n.trace.L

/**
 * Runs in the X process for [AnalyticsEvents] and logs what arrived.
 */
object AnalyticsEventsImpl {

    @JvmStatic
    fun send(text: String) {
        L.d("jdoe_ipc", "x received", text)
    }

    @JvmStatic
    fun send(map: HashMap<String, Any?>) {
        L.d("jdoe_ipc", "x received", map)
    }

    @JvmStatic
    fun send(list: ArrayList<Any?>) {
        L.d("jdoe_ipc", "x received", list)
    }
}
