/*
 * Hands the rebuilt file, possibly null, from the downloader's zip rebuild-complete callback to
 * the installer's onRebuildComplete.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipRebuildComplete
import com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.interfaces.INetInstaller
import java.io.File

class RebuildCompleteForwarder(private val installer: INetInstaller) : IDownloadZipRebuildComplete {
    override fun on(file: File?) {
        installer.onRebuildComplete(file)
    }
}
