/*
 * Handles the end of an APK download by logging the outcome, asking InstallManager to accept the
 * APK at apkPath with signatures from signatureBox, and reporting a status code to callback with
 * progress 0. The code is 1 only when the download completed and the install was accepted; every
 * other path reports -1.
 */
package com.meta.download

import com.meta.download.MetaDownloadHelper.SignatureProvider
import com.meta.download.MetaDownloadHelper.ValueBox
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadCacheCleanup
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadComplete
import com.meta.p4n.trace.L
import core.client.InstallManager
import java.io.File
import java.util.Locale

class InstallCompletion(
    private val callback: ((Int, Float) -> Unit)?,
    private val apkPath: String,
    private val signatureBox: ValueBox,
    private val fileBox: ValueBox
) : IDownloadComplete {
    override fun on(completed: Boolean, interrupted: Boolean, error: Throwable?, speed: Long, cleanup: IDownloadCacheCleanup) {
        // %x prints speed in hex, so 255 appears as ff.
        val message = String.format(
            Locale.ENGLISH,
            "succeeded %s interrupt %s code %x %s",
            completed,
            interrupted,
            speed,
            error
        )
        L.i("MetaDownloadHelper", "whenComplete", message)
        // An interrupted download reports -1 without trying to install or deleting anything.
        if (interrupted) {
            callback?.invoke(-1, 0f)
            return
        }
        var failure: Throwable? = null
        var cleaned = false
        try {
            val accepted = InstallManager.get()
                .accept(apkPath, (signatureBox.value as SignatureProvider?)?.get())
            // A false answer is turned into an exception so both failure kinds share one path.
            if (!accepted) {
                throw Exception("install accept $apkPath failed")
            }
        } catch (e: Throwable) {
            failure = e
            // Marks that the install failed, which later triggers deleting the file and the cache.
            cleaned = true
        }
        if (!cleaned) {
            try {
                // Accepted but not completed still reports -1.
                callback?.invoke(if (completed) 1 else -1, 0f)
                return
            } catch (e: Throwable) {
                // If the callback throws, control falls through to report -1 again, without
                // deleting anything.
                failure = e
            }
        }
        failure?.printStackTrace()
        // Only a failed install removes the downloaded file and the download cache.
        if (cleaned) {
            try {
                (fileBox.value as File?)?.delete()
            } catch (_: Throwable) {
            }
            try {
                cleanup.cleanup()
            } catch (_: Throwable) {
            }
        }
        // Reached after an install failure or a throwing success callback.
        callback?.invoke(-1, 0f)
    }
}
