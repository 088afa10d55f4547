/*
 * Relaunches a game that crashes soon after starting, and reports whether that relaunch holds. A
 * crash with a survival time of at most ten seconds records the package in a JSON map kept in
 * CrashKvStore and starts the game again. When an activity of that package then resumes, a delayed
 * check clears the record and reports success if the game is still active. A crash while the
 * record exists is reported as a repeat crash and clears the record, so each crash chain gets one
 * relaunch. The object observes crashes only when its toggle is on at initialization.
 */
package com.meta.play.crash.launch

import android.app.Activity
import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.analytics.Analytics
import com.meta.analytics.AnalyticsUtil
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ActivityManager
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.play.crash.GameCrashHelper
import com.meta.play.crash.GameCrashObserveController
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.router.interfaces.business.rating.IRatingModule

import core.client.MetaCore

import app.crash.data.CrashEvents
import app.crash.data.CrashKvStore
import app.crash.data.ToggleKeys

import java.util.HashMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 闪退之后再拉起
 */
@Keep
object GameCrashLaunchAgain : IPlayModule.IGameCrashImpl {

    // 闪退前存活时间不超过该毫秒数才重新拉起
    const val LAUNCH_AGAIN_LIMIT_TIME = 10 * 1000
    // 已记录为闪退后重新拉起的次数
    const val LAUNCH_CRASH_GAME_COUNT = 1
    // 拉起后等待该毫秒数再检查游戏是否存活
    const val LAUNCH_CRASH_GAME_SUCCESS_LIMIT = 5000L

    private const val TAG = "mingzhu-game-crash-launch"
    @JvmField
    val gson = Gson()
    @JvmField
    val type = object : TypeToken<HashMap<String, Int>>() {}.type

    /**
     * Stays true while a delayed check is pending, so repeated resumes schedule only one check; it
     * is one flag for all packages, so a pending check also blocks checks for other packages.
     */
    @JvmField
    var isChecking = false
    // 转换成Map对象方便调用
    private fun getCrashLaunchMap(): HashMap<String, Int> {
        // Each call parses the stored JSON afresh, so callers change their own copy and must write
        // it back to persist.
        val str = CrashKvStore.getLaunchData()
        return if (!TextUtils.isEmpty(str)) {
            gson.fromJson(str, type)
        } else {
            HashMap()
        }
    }

    /**
     * Reads the ResIdBean saved for the package; a parse failure or a null result gives a new
     * instance.
     */
    fun getReqId(pkgName: String) = runCatching {
        val json = MetaKV.getString(
                ResIdBean.keyPrefix() + "show" + pkgName,
                ""
            )
        AnalyticsUtil.gson.fromJson(json, ResIdBean::class.java)
    }.getOrNull() ?: ResIdBean.newInstance()

    @Initialize(process = ProcessType.H, async = true, priority = 9990)
    @JvmStatic
    fun initGameCrashLaunchAgain() {
        // When the toggle is off, no crash callbacks reach this object and nothing is relaunched.
        if (ToggleKeys.isGameCrashLaunchAgainEnabled()) {
            GameCrashObserveController.registerObserver(GameCrashLaunchAgain)
        }
    }

    // 该包名是否是闪退后重新拉起的
    private fun isCrashLaunch(pkgName: String): Boolean {
        val launchMap = getCrashLaunchMap()
        val count = launchMap[pkgName] ?: 0
        // The range 1..1 matches only a stored count of exactly 1; a missing package reads as 0
        // and gives false.
        return count in LAUNCH_CRASH_GAME_COUNT..LAUNCH_CRASH_GAME_COUNT
    }

    @ActivityDelegate(timing = ActivityTiming.RESUME)
    @JvmStatic
    fun onActivityResume(activity: Activity) {
        activity.packageName ?: return
        val isCheck = isCrashLaunch(activity.packageName)
        // A relaunch's record is kept until the delayed check, so a crash of the relaunched game
        // before then counts as a repeat crash.
        if (isCheck) {
            // A second resume during the five-second wait returns here, so no extra check is
            // scheduled.
            if (isChecking) return
            isChecking = true
            GlobalScope.launch {
                delay(LAUNCH_CRASH_GAME_SUCCESS_LIMIT)
                val active = MetaCore.get().isAppActive(activity.packageName)
                // The record is removed whether or not the game survived, so a later crash is
                // treated as a fresh one.
                removeCrashLaunch(activity.packageName)
                isChecking = false
                if (active) {
                    L.d(
                        TAG,
                        "onActivityResume pkgName:${activity.packageName} 闪退再拉起成功"
                    )
                    Analytics.kind(CrashEvents.getLaunchSuccessCrashedEvent())
                        .put("packagename", activity.packageName)
                        .send()
                } else {
                    L.d(
                        TAG,
                        "onActivityResume pkgName:${activity.packageName} 闪退再拉起失败"
                    )
                }
            }
        } else {
            // A resume of a package that was not relaunched clears any leftover entry for it.
            removeCrashLaunch(activity.packageName)
        }
    }

    // 更新发生了闪退 pkgName
    private fun updateCrashLaunch(pkgName: String) {
        val launchMap = getCrashLaunchMap()
        // A new entry gets 1 and an existing value is kept, which leaves the count that
        // isCrashLaunch matches.
        val value = launchMap[pkgName] ?: 1
        launchMap[pkgName] = value
        CrashKvStore.setLaunchData(gson.toJson(launchMap))
    }

    /**
     * This overload and the other two without a survival time only forward to the interface
     * defaults; only the survival-time overload adds behaviour.
     */
    override fun onGameCrash(pkgName: String) {
        super.onGameCrash(pkgName)
    }

    // 移除该包名的闪退拉起记录
    fun removeCrashLaunch(pkgName: String) {
        val launchMap = getCrashLaunchMap()
        launchMap.remove(pkgName)
        CrashKvStore.setLaunchData(gson.toJson(launchMap))
    }

    override fun onGameCrash(pkgName: String, appInfo: TorteRioInfo) {
        super.onGameCrash(pkgName, appInfo)
    }

    override fun onGameCrash(pkgName: String, crashData: IPlayModule.GameCrashData) {
        super.onGameCrash(pkgName, crashData)
    }

    override fun onGameCrash(pkgName: String, survivalTime: Long) {
        super.onGameCrash(pkgName, survivalTime)
        if (!isCrashLaunch(pkgName)) {
            L.e(TAG, "游戏闪退重新拉起 pkgName:$pkgName survivalTime:$survivalTime")
            // For example, a crash after 8000 ms (at most 10000) triggers a relaunch, while a
            // crash after 12000 ms is only logged.
            if (survivalTime <= LAUNCH_AGAIN_LIMIT_TIME) {
                updateCrashLaunch(pkgName)
                Analytics.kind(CrashEvents.getStartLaunchCrashedEvent())
                    .put("packagename", pkgName)
                    .send()
                ModulesMgr.get(IRatingModule::class.java).banRatingThisTime()
                // The relaunch runs only when info for the package is found; it uses the top
                // activity, or the app context if there is none, and the info's isVirtual flag.
                GameCrashHelper.getTorteRioInfo(pkgName) {
                    it?.let {
                        val resBean: ResIdBean = getReqId(pkgName)
                        val context = ActivityManager.getTopActivity()
                        ModulesMgr.get(IPlayModule::class.java).launchApp(context ?: LibApp.getContext(), pkgName, resBean, it.isVirtual) {
                            L.d(
                                TAG,
                                "游戏奔溃再次拉起完成  $it"
                            )
                        }
                    }
                }
            }
        } else {
            L.d(
                TAG,
                "游戏闪退拉起又闪退 埋点上报 pkgName:$pkgName survivalTime:$survivalTime"
            )
            // The relaunched game crashed again, so this is reported with its survival time and
            // the record is cleared, letting a later crash start a new relaunch.
            Analytics.kind(CrashEvents.getGameCrashCrashedEvent())
                .put("packagename", pkgName)
                .put("survivaltime", survivalTime)
                .send()
            removeCrashLaunch(pkgName)
        }
    }
}
