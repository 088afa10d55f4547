/*
 * Forwards the downloader's notice that pre-chunk zip entries are done, passing the set of names,
 * possibly null, to the installer.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipPreChunkComplete
import com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.interfaces.INetInstaller

class PreChunkCompleteForwarder(private val installer: INetInstaller) : IDownloadZipPreChunkComplete {
    override fun handle(names: Set<String>?) {
        installer.whenZipPreChunkComplete(names)
    }
}
