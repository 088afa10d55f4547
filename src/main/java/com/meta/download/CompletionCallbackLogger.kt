/*
 * Passes the completed and interrupted flags of a finished download to a callback, then logs them
 * with any error; speed and cleanup are ignored.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadCacheCleanup
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadComplete
import com.meta.p4n.trace.L

class CompletionCallbackLogger(private val callback: (Boolean, Boolean) -> Unit) : IDownloadComplete {
    override fun on(completed: Boolean, interrupted: Boolean, error: Throwable?, speed: Long, cleanup: IDownloadCacheCleanup) {
        callback.invoke(completed, interrupted)
        L.d("label_download", interrupted, completed, error)
    }
}
