/*
 * Reports progress to callback as done over total, always with status code 0.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadProgress

class ProgressFraction(private val callback: ((Int, Float) -> Unit)?) : IDownloadProgress {
    override fun on(done: Long, total: Long) {
        // For example, 50 of 200 gives 0.25; a total of 0 gives NaN or Infinity.
        val fraction = done.toFloat() / total.toFloat()
        callback?.invoke(0, fraction)
    }
}
