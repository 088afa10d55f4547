/*
 * Logs every field of a finished download and prints any error's stack trace, then passes only the
 * completed flag on to the callback.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadCacheCleanup
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadComplete
import com.meta.p4n.trace.L

class CompletionLogger(private val callback: (Boolean) -> Unit) : IDownloadComplete {
    override fun on(completed: Boolean, interrupted: Boolean, error: Throwable?, speed: Long, cleanup: IDownloadCacheCleanup) {
        L.d("label_download", completed, interrupted, error, speed, cleanup)
        L.e("label_download", error?.printStackTrace())
        callback.invoke(completed)
    }
}
