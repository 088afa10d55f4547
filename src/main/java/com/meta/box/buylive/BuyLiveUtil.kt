/*
 * Handles app launches from a link whose URI starts with one fixed scheme prefix; the
 * buyLiveSchemeMatched flag gates nearly everything here. processIntent resets state, parses the
 * link, then stores counters, channel and params in the buy-live MMKV store, uploads them, and may
 * route to an in-app path and a web page, before asking the server for judge data to cache. A
 * successful info upload sets buyLiveReady, and that flag, the matched flag and a logged-in user
 * together gate the shown event. The login observers call that same report again.
 * updateBuyLiveChannel later copies the cached channel into buyLiveChannel.
 */
package com.meta.box.buylive

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.analytics.toggle.event.AnalyticsEvents
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.meta.analytics.Analytics
import com.meta.box.constant.AppApi
import com.meta.box.login.bean.LoginStatusLiveDataBean
import com.meta.box.login.bean.VisitorLoginUserBean
import com.meta.box.login.viewmodel.LoginViewModel
import com.meta.common.bean.BuyLiveInfoBean
import com.meta.common.bean.BuyLiveJudgeBean
import com.meta.common.mmkv.MMKVManager
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DateUtils
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.func.web.IWebModule
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alibaba.android.arouter.launcher.ARouter

object BuyLiveUtil {

    /**
     * The service is built on the first use of buyLiveApi, so no HTTP service exists until a
     * request runs.
     */
    private val buyLiveApiLazy = lazy {
        HttpInitialize.createService(AppApi::class.java)
    }

    private val buyLiveApi get() = buyLiveApiLazy.value

    /**
     * Only parseBuyLiveUri sets this to true; every request and event path below returns early
     * while it is false.
     */
    private var buyLiveSchemeMatched = false
    /**
     * Only uploadBuyLiveInfo sets this to true, when a response has return_code 200 and data;
     * resetBuyLiveState clears it.
     */
    var buyLiveReady = false

    /**
     * Both observers call reportLoginBuyLive, so a login or visitor login that arrives after the
     * link still reports.
     */
    private val loginStatusObserver = Observer<LoginStatusLiveDataBean> {
        reportLoginBuyLive()
    }

    private val visitorLoginObserver = Observer<VisitorLoginUserBean> {
        reportLoginBuyLive()
    }

    /**
     * Only updateBuyLiveChannel fills this, from the cached judge data; it stays empty until then.
     */
    var buyLiveChannel = ""

    /**
     * Judge data is cached only when it has a channel name, under the key that
     * updateBuyLiveChannel reads.
     */
    fun checkBuyLiveJudge() {
        if (!buyLiveSchemeMatched) {
            return
        }
        HttpRequest.create(buyLiveApi.getBuyLiveJudge())
            .call(object : OnRequestCallback<BuyLiveJudgeBean>() {
                override fun onSuccess(bean: BuyLiveJudgeBean?) {
                    bean ?: return
                    bean.data?.takeIf { it.hasChannelName() }?.apply {
                        MMKVManager.getBuyLiveMMKV().encode("buy_live_new_channel", this)
                        Analytics.kind(AnalyticsEvents.events.ANALYTICS_BUY_LIVE_JUDGE_CHANNEL())
                            .put("timestamp", System.currentTimeMillis())
                            .send()
                    }
                }

                override fun onFailed(e: HttpBaseException?) {
                }
            })
    }

    fun updateBuyLiveChannel() {
        // The read runs on a background coroutine, so buyLiveChannel is set asynchronously and is
        // not yet updated when this returns.
        GlobalScope.launch {
            val buyLiveData =
                MMKVManager.getBuyLiveMMKV()
                    .decodeParcelable("buy_live_new_channel", BuyLiveJudgeBean.BuyLiveData::class.java, null)
            buyLiveData?.takeIf { it.hasChannelName() }?.apply {
                buyLiveChannel = channelName!!
            }
        }
    }

    fun resetBuyLiveState() {
        buyLiveSchemeMatched = false
        buyLiveReady = false
    }

    fun handleNewIntent(activity: AppCompatActivity, intent: Intent?) {
        // A blank or missing extra gives null, which parseBuyLiveUri turns into the unmatched
        // state.
        val uri = intent?.getStringExtra("NTeRQWvye18AkPd6G")?.takeUnless { it.isBlank() }?.run { Uri.parse(this) }
        L.d("BuyLiveScheme.onNewIntent=$uri")
        // Resetting first keeps flags from an earlier intent out of this one; parsing must come
        // before handling because handling returns early when unmatched.
        resetBuyLiveState()
        parseBuyLiveUri(uri)
        handleBuyLiveUri(activity, uri)
    }

    fun observeLoginStatus(owner: LifecycleOwner) {
        // Removing before observing keeps each observer registered once, even when this runs again
        // with another owner.
        LoginViewModel.visitorLoginLiveData.removeObserver(visitorLoginObserver)
        LoginViewModel.loginStatusLiveData.removeObserver(loginStatusObserver)
        LoginViewModel.visitorLoginLiveData.observe(owner, visitorLoginObserver)
        LoginViewModel.loginStatusLiveData.observe(owner, loginStatusObserver)
    }

    fun processIntent(activity: AppCompatActivity, intent: Intent?) {
        handleNewIntent(activity, intent)
        // This runs after handleNewIntent so the judge request sees the matched flag of this
        // intent.
        checkBuyLiveJudge()
    }

    fun parseBuyLiveUri(uri: Uri?) {
        buyLiveSchemeMatched = uri?.takeIf { it.toString().isNotBlank() }
            ?.takeIf {
                it.toString().startsWith("torterio://233xyx/main/main")
            } != null
    }

    fun handleBuyLiveUri(
        activity: android.app.Activity,
        uri: Uri?,
    ) {
        if (!buyLiveSchemeMatched) return
        val buyLiveUri = uri ?: return
        buyLiveUri.takeIf { it.toString().isNotBlank() } ?: return
        val channel = buyLiveUri.getQueryParameter("buy_live_channel")
        val params = buyLiveUri.getQueryParameter("buy_live_params")
        val webUrl = buyLiveUri.getQueryParameter("buy_live_launch_web_url") ?: ""
        val jumpPath = buyLiveUri.getQueryParameter("buy_live_jump") ?: ""
        val activityId = buyLiveUri.getQueryParameter("buy_live_activity_id")
        MMKVManager.getBuyLiveMMKV().run {
            // The local count grows by one per matched link; uploadBuyLiveInfo may later raise it
            // to the server count.
            putInt("buy_live_count", getInt("buy_live_count", 0) + 1)
            putString("buy_live_time", DateUtils.Date2String(Calendar.getInstance(), "yyyyMMdd"))
            // Channel and params are stored before the upload because uploadBuyLiveInfo reads them
            // back from the store instead of taking them as arguments.
            putString("buy_live_channel", channel ?: "")
            putString("buy_live_params", params ?: "")
        }
        uploadBuyLiveInfo(activityId ?: "")
        Analytics.kind(AnalyticsEvents.events.ANALYTICS_BUY_LIVE_LINK_OPEN()).send()
        Analytics.kind(AnalyticsEvents.events.ANALYTICS_BUY_LIVE_LINK_COUNT()).send()
        if (jumpPath.isNotBlank()) {
            try {
                val path = jumpPath
                Analytics.kind(AnalyticsEvents.events.ANALYTICS_BUY_LIVE_PATH()).put("jumpPath", path).send()
                val scheme = Uri.Builder().scheme("torterio").authority("233xyx").appendEncodedPath(path).build()
                val uri2 = Uri.parse(scheme.toString())
                L.d("BuyLiveScheme.newUri=$uri2")
                ARouter.getInstance().build(uri2).withFlags(0x14000000).withSerializable("EXTRA_RES_ID", ResIdBean.get().setCategoryID(3901)).navigation(activity)
            } catch (e: Exception) {
                L.d("BuyLiveScheme.Path.err=$e")
            }
        }
        if (webUrl.isNotBlank()) {
            // The web page opens on the main thread after a 50 ms delay, after any routing above,
            // and its event is sent once the launch call returns.
            GlobalScope.launch {
                delay(50L)
                withContext(Dispatchers.Main) {
                    ModulesMgr.get(IWebModule::class.java).gotoWebActivity(
                        activity,
                        webUrl,
                        ResIdBean.get().setCategoryID(3901)
                    )
                }
                Analytics.kind(AnalyticsEvents.events.ANALYTICS_BUY_LIVE_WEB()).put("webUrl", webUrl).send()
            }
        }
    }

    fun uploadBuyLiveInfo(buyLiveActivityId: String) {
        val buyLiveMMKV = MMKVManager.getBuyLiveMMKV()
        val channel = buyLiveMMKV.getString("buy_live_channel", "") ?: ""
        val params = buyLiveMMKV.getString("buy_live_params", "") ?: ""
        HttpRequest.create(buyLiveApi.sendBuyLiveInfo(channel, params))
            .call(object : OnRequestCallback<BuyLiveInfoBean>() {
                override fun onSuccess(bean: BuyLiveInfoBean?) {
                    // Only return_code 200 with non-null data marks the state ready; any other
                    // response leaves buyLiveReady as it was.
                    bean?.takeIf { it.return_code == 200 }?.data?.apply {
                        buyLiveReady = true
                        // longValue is read as epoch milliseconds and stored as yyyyMMdd; zero or
                        // a negative value skips this step.
                        if (longValue > 0L) {
                            val registerTime =
                                Calendar.getInstance().apply {
                                    timeInMillis = longValue
                                }
                            val formatTime = DateUtils.Date2String(registerTime, "yyyyMMdd")
                            buyLiveMMKV.putString("buy_live_register_time", formatTime)
                        }
                        buyLiveMMKV.putInt("buy_live_not_login_days", firstCount)
                        buyLiveMMKV.putInt("buy_live_login_days", secondCount)
                        // For example, a server thirdCount of 4 gives currentCount 5. A stored
                        // count of 7 stays 7, while a stored 3 becomes 5. The server is sent 5 in
                        // both cases.
                        val currentCount = thirdCount + 1
                        val count = currentCount.coerceAtLeast(buyLiveMMKV.getInt("buy_live_count", 0))
                        buyLiveMMKV.putInt("buy_live_count", count)
                        HttpRequest.create(buyLiveApi.sendBuyLiveCount(currentCount.toString())).async()
                        // This is called after buyLiveReady is set, so the shown event can fire
                        // now if a user is already logged in.
                        reportBuyLiveShown()
                    }
                }

                override fun onFailed(e: HttpBaseException?) {
                }
            })
        // The activity claim is sent whatever the info request returns, and only for a non-empty
        // id.
        if (!TextUtils.isEmpty(buyLiveActivityId)) {
            //申领活动
            HttpRequest.create(buyLiveApi.applyBuyLiveActivity(buyLiveActivityId)).async()
        }
    }

    fun reportLoginBuyLive() {
        val loginModule = ModulesMgr.get(ILoginModule::class.java)
        // Both this method and reportBuyLiveShown need a logged-in state with a current user.
        if (!loginModule.isLogin || loginModule.currentUser == null) {
            return
        }
        if (buyLiveSchemeMatched) {
            Analytics.kind(AnalyticsEvents.events.ANALYTICS_BUY_LIVE_LOGIN()).send()
            reportBuyLiveShown()
        }
    }

    fun reportBuyLiveShown() {
        val loginModule = ModulesMgr.get(ILoginModule::class.java)
        if (!loginModule.isLogin || loginModule.currentUser == null) {
            return
        }
        // Both flags must be set, a matched link and a successful info upload; the event can fire
        // from the upload callback and again from the login observers.
        if (buyLiveSchemeMatched && buyLiveReady) {
            Analytics.kind(AnalyticsEvents.events.ANALYTICS_BUY_LIVE_SHOWN()).send()
        }
    }
}
