/*
 * Base fragment for web pages that measures how long each URL stays shown and reports it to
 * Analytics. onResume and onUrlChanged start the timer, while onPause and each URL change report
 * the elapsed time for the current URL. It also registers the JavaScript bridges on a MetaWebView.
 * It builds a download-ad controller on request and forwards package progress to it. It passes the
 * app-usage permission result back to the page as JavaScript.
 */
package com.meta.web.frag

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.BaseKtFragment
import com.meta.common.record.ResIdBean
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.event.OnPkgProgressEvent
import com.meta.web.ad.DownloadAdController
import com.meta.web.ad.DownloadAdUtil
import com.meta.web.js.JsBridgeApi
import com.meta.web.js.JsBridgeHelper
import com.meta.web.util.XianWanUtil
import com.meta.web.webview.MetaWebView
import kotlinx.coroutines.launch
import lib.common.analytics.toggle.AnalyticsEvents
import lib.common.js.xianwan.XianWanJsApi
import lib.common.ui.statusbar.StatusBarUtil

abstract class BaseWebFragment : BaseKtFragment() {

    /**
     * Subclasses supply this, and downloadGame passes it to each DownloadAdController it creates.
     */
    abstract var resIdBean: ResIdBean

    /**
     * URL being timed; null, empty or the text "null" means nothing is reported for it.
     */
    private var currentUrl: String? = null
    /**
     * Start of the current measurement in epoch milliseconds; 0 means timing never started, so
     * reportDuration sends nothing.
     */
    var startTime: Long = 0
    /**
     * Only interceptBack sets this, and nothing in this class resets it.
     */
    var isBackIntercepted = false
        private set

    /**最大区间时长*/
    private val maxDurationMillis = 1000 * 60 * 60 * 24L

    var titleBar: View? = null
    var pageTitle: String? = null

    /**
     * Stays null until downloadGame creates it, so onPkgProgress does nothing before then.
     */
    private var downloadAdController: DownloadAdController? = null

    override fun lazyLoad() {

    }

    override fun onPause() {
        super.onPause()

        L.d("web_url_time", "onPause", currentUrl)
        if(isBlankUrl(currentUrl)) {
            return
        }
        // currentUrl is not cleared here, so after onResume the same URL is timed again from the
        // resume time.
        reportDuration(currentUrl + "")
    }

    override fun onResume() {
        super.onResume()

        L.d("web_url_time", "onResume", currentUrl)
        // Restarting here keeps background time out of the next report.
        startTime = System.currentTimeMillis()
    }

    open fun onExit() {
        finishActivity()
    }

    override fun shouldSkipAnalytics(): Boolean = false

    fun isRegisterEventBus(): Boolean = false

    fun interceptBack() {
        this.isBackIntercepted = true
    }

    /**
     * url 变化时上报上一个页面的停留时长
     */
    fun onUrlChanged(url: String?) {

        L.d("web_url_time", "url变化了！", this, url)

        // The same URL, including null followed by null, keeps the running timer.
        if (url == currentUrl)  {
            return
        }

        // The first real URL only starts timing, because there is no earlier page to report.
        if(isBlankUrl(currentUrl)) {
            currentUrl = url
            startTime = System.currentTimeMillis()
            return
        }

        // Example: if URL A got its start time at 10,000 ms and B arrives at 13,000 ms, 3,000 ms
        // is reported for A, then B is timed from 13,000.
        reportDuration(currentUrl + "")
        currentUrl = url
        startTime = System.currentTimeMillis()
    }

    private fun isBlankUrl(url: String?): Boolean {
        return url == null || TextUtils.equals(url, "null") || TextUtils.isEmpty(url)
    }

    private fun reportDuration(url: String?) {
        if(startTime == 0L) {
            return
        }

        val duration = System.currentTimeMillis() - startTime
        // Only durations from 500 ms to 86,400,000 ms (24 h), inclusive, are sent; 300 ms or two
        // days is dropped.
        if(duration in 500..maxDurationMillis) {
            // 这里log一下
            L.d("web_url_time", "发送统计", url, duration)
            Analytics.kind(AnalyticsEvents.WEB_URL_DURATION.getKind())
                .put("duration", duration)
                .put("url", url)
                .send()
        }
    }

    /**
     * 状态栏深色
     */
    open fun setActivityStatusMode(isDark: Boolean) {
        runWithActivity {
            if (this is BaseKtActivity) {
                if (isDark) StatusBarUtil.setDarkMode(this) else StatusBarUtil.setLightMode(this)
            }
        }
    }

    open fun getWebView(): MetaWebView? {
        return null
    }

    protected open fun addJsBridge(webView: MetaWebView) {
        // Both interfaces share this one helper.
        val jsApi = JsBridgeHelper(this, webView)
        webView.addJsInterface(JsBridgeApi(jsApi), "MetaX")

        // 仙玩逻辑
        if (XianWanUtil.isShowXianWan()) {
            // Registered under the name "android" only when XianWanUtil allows it.
            webView.addJavascriptInterface(XianWanJsApi(jsApi), "android")
        }
    }

    /**
     * 状态栏颜色变化。
     */
    open fun setActivityStatusDrawable(drawable: Drawable) {
        runWithActivity {
            if (this is BaseKtActivity) {
                setStatusDrawable(drawable)
            }
        }
    }

    fun downloadGame(torteRioInfo: TorteRioInfo, progress: Long) {

        // The controller is built only if the host is an AppCompatActivity, and it replaces any
        // earlier one.
        launch {
            if(!DownloadAdUtil.isEnableDownloadAd()) return@launch
            runWithActivity {
                if (this is AppCompatActivity) {
                    downloadAdController = DownloadAdController(this, torteRioInfo, resIdBean, progress)
                }
            }
        }
    }

    fun onPkgProgress(event: OnPkgProgressEvent) {
        downloadAdController?.onPkgProgress(event)
    }

    open fun onActivityResultForward(requestCode: Int, resultCode: Int, data: Intent?) {
        L.d("WebActivity.onActivityResultForward.requestCode=$requestCode,resultCode=$resultCode")
        // Other request codes are ignored; the page receives true only for RESULT_OK.
        if (requestCode == JsBridgeHelper.REQUEST_APP_USAGE) {
            getWebView()?.callJavascript("usagePermissionResult", resultCode == Activity.RESULT_OK)
        }
    }

    open fun onPageStarted() {
    }
}
