package app.home.ad.ad.event.track

import com.meta.p4n.trace.L

/**
 * The ad flow's trace log: each line carries the place it comes from.
 */
object ALog {

    fun uploadInfo(tag: String, message: String) {
        L.d(tag, message)
    }
}
