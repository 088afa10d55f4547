package com.meta.web.frag

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.meta.common.record.ResIdBean
import com.meta.web.R
import com.meta.web.webview.MetaWebView
import com.meta.webhotfix.WebHotfixCore

/**
 * The page that WebActivity shows: a MetaWebView with the JS bridge (MetaX) that loads the URL.
 * Each URL the page goes to is timed (BaseWebFragment), and the web resources that the hot update
 * downloaded are served from the device.
 */
class WebFragment : BaseWebFragment() {

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_GAME_PKG = "gamePkg"

        fun newInstance(url: String, gamePkg: String?, resIdBean: ResIdBean?) = WebFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
                putString(KEY_GAME_PKG, gamePkg)
                putSerializable(ResIdBean.KEY, resIdBean)
            }
        }
    }

    override var resIdBean: ResIdBean = ResIdBean.newInstance()

    private var webView: MetaWebView? = null

    override fun getPageName(): String = "WebFragment"

    override fun layoutId(): Int = R.layout.fragment_web

    override fun getWebView(): MetaWebView? = webView

    override fun initView(view: View) {
        (arguments?.getSerializable(ResIdBean.KEY) as? ResIdBean)?.let { resIdBean = it }
        val web = view.findViewById<MetaWebView>(R.id.web_view)
        webView = web
        web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                onUrlChanged(url)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? =
                WebHotfixCore.hotfix.intercept(request.url.toString())
        }
        addJsBridge(web)
        web.loadUrl(arguments?.getString(KEY_URL).orEmpty())
    }

    override fun initData() {}

    /** Back: to the page's own back handling once it asked for it (interceptBack), else back in the page's history, else closed. */
    override fun onExit() {
        val web = webView
        when {
            web != null && isBackIntercepted -> web.callJavascript("onBackPressed")
            web != null && web.canGoBack() -> web.goBack()
            else -> super.onExit()
        }
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
