/*
 * Adapts a Kotlin lambda to the BundleResultListener interface, passing each result code and
 * optional bundle straight to it.
 */
package app.community.callback

import android.os.Bundle

import shared.player.core.base.event.BundleResultListener

class BundleCallbackWrapper(private val callback: (resultCode: Int, bundle: Bundle?) -> Unit) : BundleResultListener {

    override fun onResult(resultCode: Int, bundle: Bundle?) {
        callback.invoke(resultCode, bundle)
    }
}
