/*
 * Singleton scan-completion callback that only logs the scanned path and ignores the returned Uri.
 */
package com.meta.feed.helper

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

object MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.i("TAG", "Finished scanning " + path)
    }
}
