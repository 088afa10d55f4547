/*
 * Packages one bridge method call as a Runnable, and its result goes back to the page under the
 * callback id.
 */
package com.meta.web.js

import com.meta.common.ext.runOnMainThread
import org.json.JSONArray

class JsBridgeApiExecTask(
    private val api: JsBridgeApi,
    private val methodName: String,
    private val args: JSONArray,
    private val callbackId: String,
) : Runnable {

    override fun run() {
        val data = api.obtainResult(methodName, args)
        runOnMainThread {
            // Nothing is sent if no web view is available.
            api.jsBridgeHelper.getWebView()?.callJs(callbackId, data)
        }
    }
}
