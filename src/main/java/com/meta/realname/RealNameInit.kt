/*
 * Sets up real-name verification when the app starts. It initializes MetaX with the new base URL
 * and sends MetaX's go-home, quit-game and dialog-click callbacks back into this object. In the
 * main initializer it also registers two broadcast receivers and prefetches three things into
 * local storage: the global real-name condition, the certification config list and the holiday
 * list. Every request goes through one lazily created RealNameApi service; successes are written
 * to MMKV or RealNameConfigUtil, and failures are only logged. The remaining public methods are
 * entry points for fetching recommendations, going home, killing games, opening login and opening
 * the real-name screen.
 */
package com.meta.realname

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MMKVManager
import com.meta.config.LibBuildConfig
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.listener.MetaXListener
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.pojos.LockListBean
import com.meta.realname.bean.RealNameConfigBean
import com.meta.realname.bean.RealNameHolidaysBean
import com.meta.realname.bean.RecommendGameBean
import com.meta.realname.bean.RootBean
import com.meta.realname.constant.RealNameApi
import com.meta.realname.util.PlayGameUtil
import com.meta.realname.util.RealNameConfigUtil
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import app.cache.CachePolicies
import app.common.analytics.events.AnalyticsEvents
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ### 实名认证初始化
 */
@Keep
object RealNameInit {

    /**
     * Runs in the H process. MetaX is set up first, then both receivers are registered on the
     * application context, then the prefetches start. The receiver instances are not kept
     * anywhere, so they cannot be unregistered and stay registered for the life of the process.
     */
    @JvmStatic
    @Initialize(priority = 1000, process = ProcessType.H)
    fun init() {
        initMetaX()
        LibApp.context.registerReceiver(RealNameReceiver(), RealNameReceiver.intentFilter())
        LibApp.context.registerReceiver(RealNameShowReceiver(), RealNameShowReceiver.intentFilter())
        preloadCertificationData()
    }

    private fun initMetaX() {
        MetaX.init(LibApp.application, LibBuildConfig.BASE_URL_NEW)
        // Each call replaces the listener. The anonymous object holds no state and only forwards
        // each callback to the matching method below.
        MetaX.listener = object : MetaXListener {
            override fun goHome() {
                this@RealNameInit.goHome()
            }

            override fun quitGame(pkgName: String?) {
                this@RealNameInit.quitGame(pkgName)
            }

            override fun onDialogBtnClick(type: Int, btnPos: Int, reason: Int?, pkgName: String?) {
                dialogBtnClickAnalytics(type, btnPos, reason, pkgName)
            }
        }
    }

    /**
     * Process P gets only the MetaX setup, with no receivers and no prefetching.
     */
    @JvmStatic
    @Initialize(priority = 1000, process = ProcessType.P)
    fun initX() {
        initMetaX()
    }

    private fun preloadCertificationData() {
        // Uses the default empty pkgName, which requests the global condition. The results are
        // stored as a JSON list only when the response is non-null, return_code is 200 and results
        // is non-empty. In every other case the previously stored value is left untouched.
        getRealNameCondition {
            val condition = it ?: return@getRealNameCondition
            if (condition.return_code != 200) return@getRealNameCondition
            if (condition.data.results.isNullOrEmpty()) return@getRealNameCondition
            MMKVManager.getCertificationMMKV().putString(
                "key_real_name_condition", Gson().toJson(condition.data.results)
            )
        }
        //获取认证接口列表数据
        HttpRequest.create(api.getIdentifyCertificationData()).call(
            object : OnRequestCallback<RootBean<MutableList<RealNameConfigBean>?>>() {
                // A null bean, a non-200 code or an empty list all return early, so the config
                // saved last time stays in force.
                override fun onSuccess(bean: RootBean<MutableList<RealNameConfigBean>?>?) {
                    if (bean == null || bean.return_code != 200) return
                    val iterator = bean.data
                    if (iterator.isNullOrEmpty()) return
                    L.d("RealNameDelegate.获取到配置数据了=: $iterator")
                    RealNameConfigUtil.saveConfigList(iterator)
                }

                // Failure is only logged; there is no retry, and a later launch refetches the
                // data.
                override fun onFailed(e: HttpBaseException?) {
                    L.d("RealNameDelegate.identifyCertificationData: ${e?.errorMsg}")
                }
            }
        )
        //获取认证接口节假日数据
        HttpRequest.create(api.getIdentifyHolidaysList()).call(
            object : OnRequestCallback<RootBean<MutableList<RealNameHolidaysBean>?>>() {
                // Uses the same guard as the config request, so an empty holiday list never
                // overwrites saved holiday data.
                override fun onSuccess(bean: RootBean<MutableList<RealNameHolidaysBean>?>?) {
                    if (bean == null || bean.return_code != 200) return
                    val iterator = bean.data
                    if (iterator.isNullOrEmpty()) return
                    L.d("RealNameDelegate.获取节假日数据了=: $iterator")
                    RealNameConfigUtil.saveHolidayData(iterator)
                }

                override fun onFailed(e: HttpBaseException?) {
                    L.d("RealNameDelegate.identifyHolidaysList: ${e?.errorMsg}")
                }
            }
        )
    }

    /**
     * Runs on GlobalScope, so the MetaX callback returns at once and the event is sent even if no
     * screen is alive. A null reason is put as-is.
     */
    fun dialogBtnClickAnalytics(type: Int, btnPos: Int, reason: Int?, pkgName: String?) {
        GlobalScope.launch {
            Analytics.kind(AnalyticsEvents.events.dialogBtnClick())
                .put("type", type)
                .put("btnPos", btnPos)
                .put("reason", reason)
                .put("pkgName", pkgName)
                .put("isSingle", PlayGameUtil.isSingleMode())
                .put("btnStyle", PlayGameUtil.btnStyle)
                .send()
        }
    }

    /**
     * Created on first use and shared by every request in this object.
     */
    private val api: RealNameApi by lazy { HttpInitialize.createService(RealNameApi::class.java) }

    /**
     * 获取实名条件
     */
    fun getRealNameCondition(
        pkgName: String = "", callback: (LockListBean?) -> Unit
    ) {
        // On success the callback receives the bean; on failure it receives null, so callers must
        // handle null. The callback runs before the log line.
        HttpRequest.create(api.getRealNameCondition(pkgName)).call(object :
            OnRequestCallback<LockListBean>() {

            override fun onSuccess(bean: LockListBean) {
                callback.invoke(bean)
                L.d("RealNameDelegate.获取到${if (pkgName.isBlank()) "全局" else "单游戏"}条件了=: $pkgName,data=$bean")
            }

            override fun onFailed(e: HttpBaseException?) {
                callback.invoke(null)
                L.d("RealNameDelegate.realNameCondition.pkgName=$pkgName,errorMsg=${e?.errorMsg}")
            }
        })
    }

    /**
     * Returns without calling the callback when the bean is null, not succeeded, or holds a null
     * or empty list. The caller gets no signal in those cases. Otherwise the callback receives a
     * fresh mutable copy of the list.
     */
    private fun handleData(
        bean: RootBean<RecommendGameBean>?, callback: (MutableList<RecommendGameBean.DataBean>) -> Unit
    ) {
        if (bean == null || !bean.isSucceed) return
        val data = bean.data?.data
        if (data.isNullOrEmpty()) return
        callback.invoke(data.toMutableList())
    }

    suspend fun getRecommendByPackage(
        owner: LifecycleOwner,
        pkgName: String,
        requestType: Int,
        function: (MutableList<RecommendGameBean.DataBean>) -> Unit,
    ) {
        // The recommendation value gates the feature: with a value of 0 or below, for example 0,
        // no request is made and the callback is never invoked.
        val libraValue = PlayGameUtil.getRealNameRecommend()
        if (libraValue <= 0) {
            L.d("RealNameDelegate.obtainFun", "libraValue <= 0")
            return
        }

        // reqId and reqCount are both derived from the home module's libra value, so all three
        // come from the same home state.
        val iHomeModule = ModulesMgr.get(IHomeModule::class.java)
        val reqHomeLibra = iHomeModule.getHomeLibra()
        val reqId = iHomeModule.getReqId(reqHomeLibra)
        val reqCount = iHomeModule.getReqCount(reqHomeLibra)
        HttpRequest.create(api.postInsertRecommendGames(
            libraValue,
            0L,
            pkgName,
            reqId,
            reqHomeLibra,
            reqCount,
            size = requestType
        )).bind(owner).cacheStrategy(CachePolicies.getCacheOnErrorPolicy())
            .call(object : OnRequestCallback<RootBean<RecommendGameBean>?>() {

                // The request is bound to owner's lifecycle and uses the cache-on-error policy.
                // Results arrive through either onCache or onSuccess, and both paths run
                // handleData, so the caller's function may be invoked from either one.
                override fun onFailed(e: HttpBaseException?) {
                    L.d("RealNameDelegate.onFailed", "error=$e")
                }

                override fun onSuccess(bean: RootBean<RecommendGameBean>?) {
                    L.d("RealNameDelegate.onSuccess", "data=$bean")
                    handleData(bean, function)
                }

                override fun onCache(bean: RootBean<RecommendGameBean>?) {
                    L.d("RealNameDelegate.onCache", "data=$bean")
                    handleData(bean, function)
                }
            })
    }

    fun goHome() {
        getImpl(IHomeModule::class.java).goHome(LibApp.context)
    }

    /**
     * Navigation home is requested first. The kill runs off the caller's thread 500 ms later. A
     * null or blank pkgName kills all games; otherwise only that package is killed.
     */
    fun quitGame(pkgName: String?) {
        goHome()
        GlobalScope.launch {
            delay(500)
            val iRealNameModule = ModulesMgr.get(IRealNameModule::class.java)
            if (pkgName.isNullOrBlank()) {
                iRealNameModule.killAllGame()
            } else {
                iRealNameModule.killGame(pkgName)
            }
        }
    }

    fun toLogin(pkgName: String?) {
        ModulesMgr.get(ILoginModule::class.java).gotoLogin(LibApp.context, pkgName)
    }

    /**
     * The result callback refreshes user info only when code is 200. The analytics event is sent
     * for every result code, failures included, together with msg.
     */
    fun toRealName(from: Int, pkg: String) {
        ModulesMgr.get(IRealNameModule::class.java).gotoRealNameActivity(LibApp.context, from, pkg) { code, msg ->
            if (code == 200) {
                ModulesMgr.get(ILoginModule::class.java).refreshUserInfo()//刷新用户信息
            }
            Analytics.kind(AnalyticsEvents.events.toRealNameEvent())
                .put("from", from)
                .put("pkg", pkg)
                .put("code", code)
                .put("msg", msg)
                .send()
        }
    }

}
