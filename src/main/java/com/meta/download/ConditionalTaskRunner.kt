/*
 * Runs the ThrowingTask held in a ValueBox as the final zip check, but only when the flag fixed at
 * construction is false.
 */
package com.meta.download

import com.meta.download.MetaDownloadHelper.ThrowingTask
import com.meta.download.MetaDownloadHelper.ValueBox
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipFinalCheck

class ConditionalTaskRunner(
    private val flag: Boolean,
    private val box: ValueBox
) : IDownloadZipFinalCheck {
    override fun check() {
        // A true flag makes check() a no-op.
        if (!flag) {
            try {
                (box.value as ThrowingTask?)?.run()
            } catch (e: Throwable) {
                // Failures leave wrapped in RuntimeException.
                throw RuntimeException(e)
            }
        }
    }
}
