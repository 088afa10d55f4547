/*
 * Stateless progress listener that only logs the downloaded and total counts under label_download.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadProgress
import com.meta.p4n.trace.L

object LoggingProgress : IDownloadProgress {
    override fun on(downloaded: Long, total: Long) {
        L.d("label_download", downloaded, total)
    }
}
