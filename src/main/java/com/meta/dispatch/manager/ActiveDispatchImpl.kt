/*
 * Handles dispatch function 2, registering itself with DispatchManager at host startup. Each
 * dispatched bean stores its game id and, if present, its action location. A background coroutine
 * may then post a SuperRecommendEvent on the main thread. activeRequest fires the active-link
 * request only when its flag equals the stored location, and a dispatched URI simply opens home.
 */
package com.meta.dispatch.manager

import android.net.Uri
import android.text.TextUtils

import androidx.annotation.Keep

import com.meta.common.base.LibApp
import com.meta.common.room.MetaDBHelper
import com.meta.net.http.HttpInitialize
import com.meta.net.http.core.HttpRequest
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.event.SuperRecommendEvent
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.share.bean.DataBean
import com.meta.share.constant.ShareApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import app.dispatch.ClickTimeObserver
import app.dispatch.DispatchManager
import app.dispatch.Dispatcher
import app.recommend.prefs.RecommendPrefs

@Keep
object ActiveDispatchImpl : Dispatcher {
    const val ACTIVE_FUNCTION_ID = 2

    const val ACTIVE_STARTUP_FLAG = "startup"

    const val ACTIVE_GAME_DETAIL_FLAG = "gameDetail"

    private val shareApi: ShareApi by lazy {
        HttpInitialize.createService(ShareApi::class.java)
    }

    @Initialize(
        async = false, priority = 5000, process = ProcessType.H
    )
    @JvmStatic
    fun register() {
        DispatchManager.register(ACTIVE_FUNCTION_ID, this)
    }

    fun activeRequest(flag: String) {

        // Nothing is sent until a dispatch has stored a non-empty location. For example, a stored
        // "startup" with flag "gameDetail" sends nothing.
        if (actionlocaltion.isNullOrEmpty()) return

        if (TextUtils.equals(flag, actionlocaltion)) {
            HttpRequest.create(shareApi.activeLink()).async()
        }

    }

    var actionlocaltion: String? = null
    var gameId: Long? = null
    override fun dispatch(bean: DataBean) {
        gameId = bean.info.gameId
        GlobalScope.launch {
            // No recommendation is made when RecommendPrefs' isFirstShowRecommendGame is set. The
            // played count is queried off the main thread inside this coroutine.
            if (RecommendPrefs.INSTANCE.isFirstShowRecommendGame) return@launch

            val myPlayedCount: Int = MetaDBHelper.getTorteRioInfoDao().getMyPlayedCount()

            if (myPlayedCount == 0) {
                // 超级推荐
                launch(Dispatchers.Main) {
                    EventBus.getDefault().post(SuperRecommendEvent(gameId))
                }
                L.d("DataDispatch", "ActiveDispatchImpl.superRecommendId=$gameId")
            }
        }

        // A null or empty location keeps the previous one, so a later bean without it leaves
        // activeRequest matching the old value.
        if (!bean.info.actionlocaltion.isNullOrEmpty()) {
            actionlocaltion = bean.info.actionlocaltion
            ClickTimeObserver.publish()
        }
    }

    override fun dispatchUri(uri: Uri) {
        ModulesMgr.get(IHomeModule::class.java)
            .goHome(LibApp.getContext())
    }
}
