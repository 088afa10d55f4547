/*
 * Adapts a Kotlin lambda to IDownloadProgress, passing done and total counts through unchanged.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadProgress

class ProgressForwarder(private val onProgress: (Long, Long) -> Unit) : IDownloadProgress {
    override fun on(done: Long, total: Long) {
        onProgress.invoke(done, total)
    }
}
