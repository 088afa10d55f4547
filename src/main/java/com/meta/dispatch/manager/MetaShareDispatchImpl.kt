/*
 * Handles share payloads: it routes with the same super-recommend rules as MetaJumpDispatchImpl,
 * and it also binds the sharer–receiver relationship on the server and reports analytics once per
 * click. Both entry points store the click time and InfoBean in object fields, call
 * getBindingRelationshipChain, and then jump. The binding is skipped while no user is logged in.
 * The EventBus subscription registered in init runs the binding again after a successful login,
 * using the last stored InfoBean. Each dispatch overwrites the shared fields, so a later login or
 * response callback works with the most recent payload.
 */
package com.meta.dispatch.manager

import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import app.business.analytics.event.AnalyticsKinds
import app.dispatch.DispatchManager
import app.dispatch.Dispatcher
import app.recommend.prefs.RecommendPrefs
import lib.common.util.text.LongParser
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.record.ResIdBean
import com.meta.common.room.MetaDBHelper
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.pojos.event.LoginResultEvent
import com.meta.router.ModulesMgr
import com.meta.router.event.SuperRecommendEvent
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.share.bean.DataBean
import com.meta.share.bean.InfoBean
import com.meta.share.bean.RelationshipBean
import com.meta.share.constant.ShareApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode

/**
 * 分享参数处理
 */
@Keep
object MetaShareDispatchImpl : Dispatcher {

    const val META_SHARE_FUNCTION_ID = 5

    /**
     * Last payload from either entry point, kept so that a login event can retry the binding.
     */
    private var infoBean: InfoBean? = null
    /**
     * Click time of the latest dispatch. lastClickTime holds the one already reported, so
     * analytics fire once per distinct click.
     */
    private var clickTime: Long = 0
    private var lastClickTime: Long = 0

    /**
     * Created on first use, that is, the first binding request that gets past the guards.
     */
    private val shareApi: ShareApi by lazy { HttpInitialize.createService(ShareApi::class.java) }

    @JvmStatic
    @Initialize(
        priority = 5000,
        async = false,
        process = ProcessType.H,
    )
    fun register() {
        DispatchManager.register(META_SHARE_FUNCTION_ID, this)
    }

    /**
     * Runs when the object is first touched, such as by register, so the login subscription is
     * active from then on.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * The fields must be set before the binding call, because it reads infoBean rather than taking
     * a parameter.
     */
    override fun dispatch(bean: DataBean) {
        if (bean.acquired == 1) {
            return
        }
        clickTime = bean.clickTime
        infoBean = bean.info
        getBindingRelationshipChain()
        jump(bean.info, null)
    }

    override fun dispatchUri(uri: Uri) {
        try {
            // Click time taken from the link; later, only values above 0 allow the analytics
            // report.
            clickTime = LongParser.parse(uri.getQueryParameter("clickTime") ?: "")
            val infoString = uri.getQueryParameter("info")
            // Gson returns null when the info parameter is absent. The null checks then skip both
            // the binding and the jump.
            infoBean = Gson().fromJson(infoString, InfoBean::class.java)
            getBindingRelationshipChain()
            infoBean?.let {
                jump(it, uri.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 捕获到异常，则进入应用首页
            ARouter.getInstance().build("/main/main").withTransition(0, 0).navigation()
        }
    }

    /**
     * 满足超级推荐条件时发送推荐事件，否则通过路由跳转
     */
    private fun jump(info: InfoBean, url: String?) {
        GlobalScope.launch {
            // 是否首次弹出游戏推荐弹窗
            val isFirstCome = !RecommendPrefs.INSTANCE.isFirstShowRecommendGame
            // 玩过的游戏数量
            val myPlayedCount = MetaDBHelper.getTorteRioInfoDao().getMyPlayedCount()
            val isNoPlayedGame = myPlayedCount.toInt() <= 0
            val superRecommendId = info.superRecommendId ?: 0L
            // A super-recommend event is posted only when the preference flag is false, no game
            // has been played and the id is positive; otherwise the router navigates.
            if (isFirstCome && isNoPlayedGame && superRecommendId > 0) {
                if (!url.isNullOrBlank()) { // 跳转到 App 首页
                    ModulesMgr.get(IHomeModule::class.java).goHome(LibApp.getContext())
                }
                EventBus.getDefault().post(SuperRecommendEvent(superRecommendId))
                L.d("DataDispatch", "MetaShareDispatchImpl.superRecommendId=$superRecommendId,url=${url}")
            } else {
                // Bean dispatches rebuild the target from info.scheme with the InfoBean as JSON in
                // info. URI dispatches open the main page and pass the original link as
                // router_uri.
                val postcard = if (url.isNullOrBlank()) {
                    val schemeUri =
                        Uri.parse(info.scheme)
                            .buildUpon()
                            .appendQueryParameter("info", Gson().toJson(info))
                            .build()
                    ARouter.getInstance().build(schemeUri)
                } else {
                    ARouter.getInstance().build("/main/main")
                }
                postcard
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withString("router_uri", url)
                    .withSerializable(
                        "EXTRA_RES_ID",
                        ResIdBean.obtain().setCategoryID(4401)
                    )
                    .withTransition(0, 0)
                    .navigation()
                L.d("DataDispatch", "MetaShareDispatchImpl.info=$info,url=${url}")
            }
        }
    }

    /**
     * 绑定传播关系链
     */
    private fun getBindingRelationshipChain() {
        // Without a payload or a logged-in user, no request is sent; onEvent retries after login.
        if (infoBean == null) {
            return
        }
        val acceptUUID = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId
        if (acceptUUID.isNullOrBlank()) {
            return
        }
        // Sends parentUUID, the current user's uuId, and the relationship fields from the stored
        // InfoBean.
        HttpRequest.create(
            shareApi
                .bindingRelationshipChain(
                    infoBean?.parentUUID,
                    acceptUUID,
                    infoBean?.relationship,
                    infoBean?.relationshipParams,
                )
        )
            .call(object : OnRequestCallback<RelationshipBean>() {
                override fun onSuccess(bean: RelationshipBean?) {
                    L.d("DataDispatch", "MetaShareDispatchImpl.onSuccess=$bean")
                    // Only return_code 200 counts as bound; a null body or any other code ends
                    // here without logging the outcome.
                    if (bean == null || bean.return_code != 200) {
                        return
                    }
                    // 关系绑定成功，进行埋点
                    if (clickTime > 0 && clickTime != lastClickTime) {
                        lastClickTime = clickTime
                        L.d("SchemeDispatch", "关系绑定成功")
                        // Values come from infoBean as it is when the response arrives, not when
                        // the request was built.
                        Analytics
                            .kind(AnalyticsKinds.kind.current())
                            .put("locationId", infoBean?.locationId)
                            .put("relationship", infoBean?.relationship)
                            .put("relationshipExtra", infoBean?.relationshipParams)
                            .put("parentUUID", infoBean?.parentUUID)
                            .put("acceptUUID", acceptUUID)
                            .send()
                    }
                }

                override fun onFailed(e: HttpBaseException?) {
                    L.d("DataDispatch", "MetaShareDispatchImpl.onFailed=$e")
                }
            })
    }

    /**
     * Delivered on the main thread; failed logins trigger nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginResultEvent) {
        L.d("DataDispatch", "LoginSuccessEvent")
        if (loginEvent.isLoginSuccess) {
            getBindingRelationshipChain()
        }
    }
}
