/*
 * Shows one web page in a WebView under an optional title. The URL and title come from intent
 * extras set by startActivity, or from the data URI's query parameters when the extras are blank.
 * A URL taken from the URI is accepted only if it is http or https. Links with accepted schemes
 * are loaded in the same WebView, and back walks the page history before closing. Pause, resume
 * and destroy are forwarded to the WebView.
 */
package com.meta.metaxsdk.ui.act

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.meta.metaxsdk.R
import com.meta.metaxsdk.utils.LogUtil
import com.meta.metaxsdk.utils.MetaStatusBarUtil

/**
 * 作用说明: 加载网页
 */
class MetaWebActivity : Activity() {

    /**
     * Shown in tvTitle only when non-empty; otherwise the layout's own text stays.
     */
    private var title: String? = null
    private var wvWebView: WebView? = null
    private var tvTitle: TextView? = null
    private var ibBack: View? = null
    /**
     * Stays empty when neither the extra nor an accepted URI parameter gives a URL.
     */
    private var url: String = ""

    companion object {

        fun startActivity(
            context: Context?,
            url: String?,
            title: String? = null
        ) {
            // Does nothing when context is null or url is null or blank; title may be null.
            context?.let {
                if (url.isNullOrBlank()) {
                    return
                }
                val intent = Intent(context, MetaWebActivity::class.java)
                intent.putExtra("extra_string_url", url)
                intent.putExtra("extra_string_title", title)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }


    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        MetaStatusBarUtil.setLightMode(this)
        setContentView(R.layout.meta_sdk_act_web)
        initView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        this.url = intent.getStringExtra("extra_string_url") ?: ""
        this.title = intent.getStringExtra("extra_string_title")
        val intent = intent
        val uri = intent?.data
        LogUtil.d("MetaWebActivity.uri=$uri")
        if (uri != null) {
            if (url.isBlank()) {
                val linkUrl = uri.getQueryParameter("extra_string_url") ?: ""
                url = if (isWebUrl(linkUrl)) linkUrl else ""
            }
            if (this.title.isNullOrBlank()) {
                this.title = uri.getQueryParameter("extra_string_title") ?: ""
            }
        }
        ibBack = findViewById(R.id.ibBack)
        tvTitle = findViewById(R.id.tvTitle)
        wvWebView = findViewById(R.id.wvWebView)

        ibBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        if (title?.isNotEmpty() == true) {
            tvTitle?.setText(title)
        }

        wvWebView?.settings?.javaScriptEnabled = true
        wvWebView?.settings?.domStorageEnabled = true
        wvWebView?.settings?.useWideViewPort = true
        wvWebView?.settings?.loadWithOverviewMode = true
        wvWebView?.settings?.defaultTextEncodingName = "utf-8"
        wvWebView?.settings?.loadsImagesAutomatically = true
        wvWebView?.webViewClient = object : WebViewClient() {
            // 拦截URL,让WebView 自己处理url
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (isHttp(url)) {
                    view?.loadUrl(url)
                    true
                } else {
                    false
                }
            }
        }
        wvWebView?.loadUrl(url)
    }

    /**
     * 判断是否是 URL
     *
     * @param url 地址
     */
    private fun isHttp(url: String?): Boolean {
        if (url.isNullOrBlank()) {
            return false
        }
        return url.toLowerCase().startsWith("ftp://")
                || url.toLowerCase().startsWith("file://")
                || url.toLowerCase().startsWith("content://")
                || url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://")

    }

    /**
     * 判断是否是 http/https 网页地址
     *
     * @param url 地址
     */
    private fun isWebUrl(url: String): Boolean {
        val lower = url.trim().toLowerCase()
        return lower.startsWith("http://") || lower.startsWith("https://")
    }

    override fun onBackPressed() {
        // Back steps through page history first, for example after following two links; only with
        // no history left does the activity close.
        if (wvWebView != null && wvWebView!!.canGoBack()) {
            wvWebView!!.goBack()
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Forwarding pause and resume lets the WebView suspend and restart page activity with the
     * activity.
     */
    override fun onPause() {
        super.onPause()
        wvWebView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        wvWebView?.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the WebView after the activity's own teardown.
        wvWebView?.destroy()
    }
}
