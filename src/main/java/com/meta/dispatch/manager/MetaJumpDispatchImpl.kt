/*
 * Routes a share payload either to a super-recommend event or to a router navigation. register
 * puts this object into DispatchManager under id 6. After that, DispatchManager calls dispatch
 * with a DataBean or dispatchUri with a Uri, and both turn it into an InfoBean for jump. jump
 * makes its decision inside a GlobalScope coroutine, so the played-count query runs off the
 * caller's thread.
 */
package com.meta.dispatch.manager

import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import app.dispatch.DispatchManager
import app.dispatch.Dispatcher
import app.recommend.prefs.RecommendPrefs
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import com.google.gson.Gson
import com.meta.common.base.LibApp
import com.meta.common.record.ResIdBean
import com.meta.common.room.MetaDBHelper
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.event.SuperRecommendEvent
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.share.bean.DataBean
import com.meta.share.bean.InfoBean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Keep
object MetaJumpDispatchImpl : Dispatcher {

    const val META_JUMP_FUNCTION_ID = 6

    @JvmStatic
    @Initialize(
        priority = 5000,
        async = false,
        process = ProcessType.H,
    )
    fun register() {
        DispatchManager.register(META_JUMP_FUNCTION_ID, this)
    }

    /**
     * Beans whose acquired field equals 1 are dropped. Others jump with no URL, so jump builds the
     * target from info.scheme.
     */
    override fun dispatch(bean: DataBean) {
        if (bean.acquired == 1) {
            return
        }
        jump(bean.info, null)
    }

    /**
     * The info query parameter carries the InfoBean as JSON. Only parsing is guarded here: errors
     * inside jump's coroutine happen later and never reach this catch.
     */
    override fun dispatchUri(uri: Uri) {
        try {
            val infoString = uri.getQueryParameter("info")
            val info = Gson().fromJson(infoString, InfoBean::class.java)
            jump(info, uri.toString())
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
            // A count of zero or less counts as no games played.
            val isNoPlayedGame = myPlayedCount.toInt() <= 0
            // A missing id becomes 0, which fails the > 0 test below and sends control to the
            // router branch.
            val superRecommendId = info.superRecommendId ?: 0L
            // All three must hold: the preference flag is false, no game has been played, and the
            // id is positive. For example, id 12 with count 0 posts SuperRecommendEvent(12), while
            // id 12 with count 3 navigates instead.
            if (isFirstCome && isNoPlayedGame && superRecommendId > 0) {
                if (!url.isNullOrBlank()) { // 跳转到 App 首页
                    ModulesMgr.get(IHomeModule::class.java).goHome(LibApp.getContext())
                }
                EventBus.getDefault().post(SuperRecommendEvent(superRecommendId))
                L.d("DataDispatch", "MetaJumpDispatchImpl.superRecommendId=$superRecommendId,url=${url}")
            } else {
                // Without a URL, the target is info.scheme with the whole InfoBean serialized back
                // into its info parameter, the same form dispatchUri reads. With a URL, the main
                // page opens and gets the original link through router_uri.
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
                L.d("DataDispatch", "MetaJumpDispatchImpl.info=$info,url=${url}")
            }
        }
    }
}
