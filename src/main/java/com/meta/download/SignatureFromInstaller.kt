/*
 * Exposes the installer's sig array as a SignatureProvider, the type InstallCompletion reads
 * signatures from before accepting an APK.
 */
package com.meta.download

import android.content.pm.Signature
import com.meta.download.MetaDownloadHelper.SignatureProvider
import com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.interfaces.INetInstaller

class SignatureFromInstaller(private val installer: INetInstaller) : SignatureProvider {
    override fun get(): Array<Signature> {
        return installer.sig
    }
}
