package com.meta.web.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import org.json.JSONObject

/**
 * The app's WebView: JavaScript and DOM storage on, the bridge objects added by name, and calls
 * into the page's JavaScript functions with their arguments. Calls are made on the main thread.
 */
@SuppressLint("SetJavaScriptEnabled")
class MetaWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    @SuppressLint("JavascriptInterface")
    fun addJsInterface(obj: Any, name: String) {
        addJavascriptInterface(obj, name)
    }

    /** Calls the page's function [method] with [args]: text goes as a quoted string, numbers and booleans as they are. */
    fun callJavascript(method: String, vararg args: Any?) {
        val params = args.joinToString(",") { if (it is Number || it is Boolean) it.toString() else JSONObject.quote(it?.toString()) }
        evaluateJavascript("javascript:$method($params)", null)
    }

    fun callJs(method: String, vararg args: Any?) = callJavascript(method, *args)
}
