/*
 * Identical to InstallerZipPriority: the installer's addZipChunkPriority decides each zip entry's
 * priority from its name.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipPriority
import com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.interfaces.INetInstaller

class InstallerZipPriorityAlt(private val installer: INetInstaller) : IDownloadZipPriority {
    override fun get(name: String?): Int {
        return installer.addZipChunkPriority(name)
    }
}
