/*
 * Open WebChromeClient whose progress callback only forwards to the base class, leaving behavior
 * to subclasses.
 */
package app.webview

import android.webkit.WebChromeClient
import android.webkit.WebView

open class ProgressWebChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }
}
