/*
 * Identical to ForceCheckTask: wraps the installer's forceCheck as a ThrowingTask, letting
 * __ErrorCodeException__ propagate to whoever runs it.
 */
package com.meta.download

import com.meta.download.MetaDownloadHelper.ThrowingTask
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.__ErrorCodeException__
import com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.interfaces.INetInstaller

class ForceCheckTaskAlt(private val installer: INetInstaller) : ThrowingTask {
    @Throws(__ErrorCodeException__::class)
    override fun run() {
        installer.forceCheck()
    }
}
