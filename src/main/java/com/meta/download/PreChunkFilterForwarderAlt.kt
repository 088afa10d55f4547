/*
 * Identical to PreChunkFilterForwarder: the installer's addZipPreChunkFilter decides from each
 * entry name whether it is a pre-chunk.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipPreChunkFilter
import com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.interfaces.INetInstaller

class PreChunkFilterForwarderAlt(private val installer: INetInstaller) : IDownloadZipPreChunkFilter {
    override fun isPre(name: String?): Boolean {
        return installer.addZipPreChunkFilter(name)
    }
}
