/*
 * Handles shares for function id 3, which arrive either as a DataBean or as a Uri. Each path
 * stores the click time and share info, asks the server to bind the current user to the sharer,
 * and then opens either the super-recommend flow or the shared target. The object also listens on
 * EventBus, so a later successful login retries the binding with the last stored info. clickTime
 * and infoBean are written by both dispatch paths and read by the binding callback, while
 * lastClickTime limits analytics to one event per distinct click time.
 */
package com.meta.dispatch.manager

import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.record.ResIdBean
import com.meta.common.room.MetaDBHelper
import com.meta.common.utils.ChannelUtil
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.alibaba.android.arouter.launcher.ARouter
import lib.common.analytics.events.AnalyticsEvents
import lib.common.util.text.LongParser
import app.share.router.MainRouter
import app.dispatch.Dispatcher
import app.dispatch.DispatchManager
import app.recommend.prefs.RecommendPrefs

@Keep
object ShareDispatchImpl : Dispatcher {

    /**
     * Key under which register() adds this object to DispatchManager.
     */
    const val SHARE_FUNCTION_ID = 3

    /**
     * Click time of the latest dispatch; the binding event is only reported when it is above zero.
     */
    private var clickTime: Long = 0L

    /**
     * Info from the latest dispatch, kept so a later login can retry the binding.
     */
    private var infoBean: InfoBean? = null

    /**
     * Last click time already reported; for example, two successful bindings both with clickTime
     * 1000 send only one event.
     */
    private var lastClickTime: Long = 0L

    /**
     * Runs when the object is first accessed, so login events arrive only after that.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Created on the first binding request, not at object load.
     */
    private val shareApi: ShareApi by lazy {
        HttpInitialize.createService(ShareApi::class.java)
    }

    @Initialize(async = false, priority = 5000, process = ProcessType.H)
    @JvmStatic
    fun register() {
        DispatchManager.register(SHARE_FUNCTION_ID, ShareDispatchImpl)
    }

    override fun dispatch(bean: DataBean) {
        // An already acquired share is skipped entirely: no state is changed, no binding is made
        // and no navigation happens.
        if (bean.acquired == 1) return
        clickTime = bean.clickTime
        infoBean = bean.info
        // Copied into a local so the coroutine keeps this value even if a later dispatch replaces
        // infoBean.
        val superRecommendId = infoBean?.gameId
        // Binding starts before, and independently of, the navigation choice below.
        getBindingRelationshipChain(bean.info)
        // GlobalScope.launch without a dispatcher runs the database query off the calling thread.
        GlobalScope.launch {
            // Super recommend needs all three conditions: this flag false, zero played games, and
            // the channel check true; otherwise control falls through to the scheme.
            if (!RecommendPrefs.INSTANCE.isFirstShowRecommendGame) {
                val torteRioInfoDao = MetaDBHelper.getTorteRioInfoDao()
                val myPlayedCount = torteRioInfoDao.getMyPlayedCount()
                if (myPlayedCount == 0) {
                    if (ChannelUtil.needShowSuperRecommendApp()) {
                        EventBus.getDefault().post(SuperRecommendEvent(superRecommendId))
                        L.d(
                            "DataDispatch",
                            "ShareDispatchImpl.superRecommendId=" + superRecommendId
                        )
                        return@launch
                    }
                }
            }
            // The share's scheme is routed as a new, top-cleared task.
            val uri = Uri.parse(bean.info.scheme)
            goActivity(uri)
            L.d("DataDispatch", "ShareDispatchImpl.scheme=" + bean.info.scheme)
        }
    }

    override fun dispatchUri(uri: Uri) {
        try {
            // A missing clickTime is parsed from an empty string.
            clickTime = LongParser.parse(uri.getQueryParameter("clickTime") ?: "")
            val info = uri.getQueryParameter("info")
            // A missing info parameter gives a null bean, which makes the binding a no-op.
            infoBean = Gson().fromJson(info, InfoBean::class.java)
            val superRecommendId = infoBean?.gameId
            getBindingRelationshipChain(infoBean)
            GlobalScope.launch {
                if (!RecommendPrefs.INSTANCE.isFirstShowRecommendGame) {
                    val torteRioInfoDao = MetaDBHelper.getTorteRioInfoDao()
                    val myPlayedCount = torteRioInfoDao.getMyPlayedCount()
                    if (myPlayedCount == 0) {
                        if (ChannelUtil.needShowSuperRecommendApp()) {
                            // Unlike dispatch(), this path opens home before posting the recommend
                            // event.
                            ModulesMgr.get(IHomeModule::class.java)
                                .goHome(LibApp.context)
                            EventBus.getDefault().post(SuperRecommendEvent(superRecommendId))
                            L.d(
                                "DataDispatch",
                                "ShareDispatchImpl.superRecommendId=" + superRecommendId
                            )
                            return@launch
                        }
                    }
                }
                // 4401 is the same category id that goActivity puts in its extra.
                MainRouter.openMain(uri, 4401)
                L.d("DataDispatch", "ShareDispatchImpl.uri=" + uri)
            }
        } catch (e: Exception) {
            // Only exceptions thrown before the launch reach here; they fall back to the main
            // route with no transition.
            e.printStackTrace()
            ARouter.getInstance().build("/main/main").withTransition(0, 0).navigation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginResultEvent) {
        L.d("ShareDispatchImpl", "LoginSuccessEvent")
        if (loginEvent.isLoginSuccess) {
            // Before login the binding was skipped for lack of a uuId, so the stored info is used
            // to retry it.
            if (infoBean != null) {
                getBindingRelationshipChain(infoBean)
            }
        }
    }

    private fun getBindingRelationshipChain(bean: InfoBean?) {
        val iLoginModule = ModulesMgr.get(ILoginModule::class.java)
        val loginUser = iLoginModule.currentUser
        val uuId = loginUser?.uuId
        // The request needs an InfoBean and a non-blank uuId from the current user.
        if (bean != null && !uuId.isNullOrBlank()) {
            // A null gameId is sent as the text "null" by toString().
            HttpRequest.create(
                shareApi.bindingRelationshipChain(
                    bean?.parentUUID,
                    uuId,
                    bean?.relationship,
                    bean?.gameId.toString()
                )
            ).call(object : OnRequestCallback<RelationshipBean>() {
                override fun onSuccess(result: RelationshipBean?) {
                    // Only a return_code of 200 counts as bound.
                    if (result?.return_code == 200) {
                        // Report each click only once
                        if (clickTime > 0L && clickTime != lastClickTime) {
                            // Updated before sending, so a repeated success for the same click
                            // does not report again.
                            lastClickTime = clickTime
                            val builder = Analytics.kind(AnalyticsEvents.EVENT_SHARE_RELATIONSHIP_BOUND.kind())
                            builder.put("locationId", bean?.locationId)
                                .put("relationship", bean?.relationship)
                                .put("relationshipExtra", bean?.gameId)
                                .put("parentUUID", bean?.parentUUID)
                                .put("acceptUUID", uuId)
                                .send()
                        }
                    }
                }

                // Failures are dropped; the only retry is the next successful login event.
                override fun onFailed(e: HttpBaseException?) {
                }

            })
        }
    }

    /**
     * Opens the shared target as a new, top-cleared task, passing a ResIdBean with category 4401
     * and no transition.
     */
    private fun goActivity(uri: Uri) {
        ARouter.getInstance().build(uri)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .withSerializable("EXTRA_RES_ID", ResIdBean.obtain()
                .setCategoryID(4401)).withTransition(0, 0)
            .navigation()
    }
}
