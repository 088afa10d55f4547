/*
 * Runs the ThrowingTask held in a ValueBox as the final zip check; a null box value runs nothing.
 */
package com.meta.download

import com.meta.download.MetaDownloadHelper.ThrowingTask
import com.meta.download.MetaDownloadHelper.ValueBox
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipFinalCheck

class BoxedTaskRunner(private val box: ValueBox) : IDownloadZipFinalCheck {
    override fun check() {
        try {
            (box.value as ThrowingTask?)?.run()
        } catch (e: Throwable) {
            // Any failure, checked ones too, leaves wrapped in RuntimeException.
            throw RuntimeException(e)
        }
    }
}
