/*
 * Turns each game crash record into an analytics event. At initialization it registers itself as
 * an observer of GameCrashObserveController. Of the crash overloads, only the one taking the full
 * GameCrashData is overridden here. It adds the stored display reqId for the package, the survival
 * time and the resume flag.
 */
package com.meta.play.crash.analytics

import androidx.annotation.Keep
import app.crash.data.CrashEvents
import com.meta.analytics.Analytics
import com.meta.analytics.AnalyticsUtil
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.play.crash.GameCrashObserveController
import com.meta.router.interfaces.business.play.IPlayModule
import kotlin.jvm.JvmStatic

@Keep
object GameCrashAnalytics :
    IPlayModule.IGameCrashImpl {

    /**
     * 获取游戏展示 reqId
     */
    private fun getReqId(packageName: String): String {
        // Any exception while reading or parsing the stored record is caught, and an empty reqId
        // is returned instead.
        return kotlin.runCatching {
            // The key joins ResIdBean's prefix, the literal "show" and the package name, so each
            // game has its own stored record.
            val previousParams = MetaKV.getString(
                ResIdBean.keyPrefix().plus("show").plus(packageName),
                ""
            )
            val recordBean: ResIdBean =
                AnalyticsUtil.gson.fromJson(previousParams, ResIdBean::class.java)
            recordBean.reqId
        }.getOrNull() ?: ""
    }


    @Initialize(process = ProcessType.H, async = true, priority = 9990)
    @JvmStatic
    fun initGameCrashAnalytics() {
        // The singleton itself is the observer, so it receives every crash that notifyObservers
        // fans out.
        GameCrashObserveController.registerObserver(GameCrashAnalytics)
    }

    override fun onGameCrash(pkgName: String, crashData: IPlayModule.GameCrashData) {
        val reqId = getReqId(pkgName)
        // For example, startTime 2000 and crashTime 9500 report a survivaltime of 7500.
        val survivalTime = crashData.crashTime - crashData.startTime
        Analytics.kind(CrashEvents.gameCrashNew)
            .put("pkgName", pkgName)
            .put("reqid", reqId)
            .put("survivaltime", survivalTime)
            .put("isOnResume", crashData.isOnResume)
            .send()
        L.d("erbao-game-crash-analytics", "游戏奔溃上报 pkgName:$pkgName isOnResume:${crashData.isOnResume} survivalTime:$survivalTime reqId:$reqId")
    }

}
