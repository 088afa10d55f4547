/*
 * Adapts a Kotlin lambda to BundleResultListener, passing each result code and bundle straight
 * through.
 */
package app.gamedetail.module.listener

import android.os.Bundle
import shared.player.core.base.event.BundleResultListener

class BundleCallback(val callback: (Int, Bundle?) -> Unit) : BundleResultListener {

    override fun onResult(resultCode: Int, bundle: Bundle?) {
        callback(resultCode, bundle)
    }
}
