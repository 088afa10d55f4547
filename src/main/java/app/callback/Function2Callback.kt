/*
 * Adapts a Kotlin two-argument function to BundleResultListener, passing each result code and
 * optional bundle straight through.
 */
package app.callback

import android.os.Bundle
import shared.player.core.base.event.BundleResultListener

class Function2Callback(val function: Function2<Int, Bundle?, Unit>) : BundleResultListener {

    override fun onResult(code: Int, bundle: Bundle?) {
        function.invoke(code, bundle)
    }
}
