/*
 * Adapts a Kotlin lambda to BundleResultListener, passing each result's code and bundle straight
 * through.
 */
package app.feed.base

import android.os.Bundle

import shared.player.core.base.event.BundleResultListener

class CallbackWrapper(val callback: (Int, Bundle?) -> Unit) : BundleResultListener {
    override fun onResult(eventCode: Int, bundle: Bundle?) {
        callback(eventCode,bundle)
    }
}
