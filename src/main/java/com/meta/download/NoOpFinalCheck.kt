package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipFinalCheck

// Final check that does nothing.
object NoOpFinalCheck : IDownloadZipFinalCheck {
    /**
     * Returns without throwing, so this final check never fails a download.
     */
    override fun check() {
    }
}
