/*
 * Asks the installer's addZipRebuildFilter where a zip entry of the given name should be rebuilt,
 * returning its File, possibly null, unchanged.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipRebuildFilter
import com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.interfaces.INetInstaller
import java.io.File

class RebuildFilterForwarder(private val installer: INetInstaller) : IDownloadZipRebuildFilter {
    override fun saveTo(name: String?): File? {
        return installer.addZipRebuildFilter(name)
    }
}
