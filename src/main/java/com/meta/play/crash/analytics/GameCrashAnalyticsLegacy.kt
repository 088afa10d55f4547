/*
 * Detects game crashes by keeping a JSON map from package name to GameCrashBean in CrashKvStore.
 * The create and pause activity hooks set the onPause flag for the activity's package and write
 * the map back. onStartGame stores a fresh bean for the package. On every activity resume in the
 * process, checkCrash reads the map, sends a gameCrash event for each entry not marked paused, and
 * removes the entries it visits. Every helper reads and rewrites the whole stored map.
 */
package com.meta.play.crash.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.Keep
import app.crash.data.CrashEvents
import app.crash.data.CrashKvStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic
import sdk.crash.model.GameCrashBean

@Keep
object GameCrashAnalyticsLegacy {

    @JvmField
    val gson = Gson()

    /**
     * The type token lets Gson rebuild the generic HashMap with GameCrashBean values instead of
     * untyped maps.
     */
    @JvmField
    val type: Type = object : TypeToken<HashMap<String, GameCrashBean>>() {}.type
    private fun checkCrash() {
        L.e("game_crash", "检查")
        val crashMap = getCrashMap()
        if (crashMap.isEmpty()) return
        val crashDataList = crashMap.values
        crashDataList.forEach {
            L.e("game_crash", it)
            // An entry still marked not paused when a resume arrives counts as a crash. Entries
            // with an empty package name are skipped for reporting.
            if (!it.onPause && !TextUtils.isEmpty(it.pkgName)) {
                L.e("game_crash", "闪退")
                Analytics.kind(CrashEvents.gameCrash).put("pkgName", it.pkgName).send()
            }
            // Each entry is removed whether or not it was reported, so a record triggers at most
            // one event.
            resetCrashData(it.pkgName)
        }
    }

    private fun getCrashData(pkgName: String): GameCrashBean {
        L.e("game_crash", "获取")
        val crashMap = getCrashMap()
        // A missing package gets a new bean stamped with the current time. That bean is not stored
        // until updateCrashData is called.
        return crashMap[pkgName] ?: GameCrashBean(pkgName, System.currentTimeMillis())
    }

    private fun getCrashMap(): HashMap<String, GameCrashBean> {
        val crashSpString = CrashKvStore.getLegacyCrashData()
        // When nothing is stored, an empty map is returned and Gson is not called.
        if (TextUtils.isEmpty(crashSpString)) return hashMapOf()
        return gson.fromJson(crashSpString, type)
    }

    @Initialize(process = ProcessType.H, async = true, priority = 10002)
    @JvmStatic
    fun initAppLifeCallback() {
        LibApp.application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                //NOOP
            }

            override fun onActivityStarted(activity: Activity) {
                //NOOP
            }

            override fun onActivityResumed(activity: Activity) {
                // The crash check runs on every activity resume, not only the app's first one.
                checkCrash()
            }

            override fun onActivityPaused(activity: Activity) {
                //NOOP
            }

            override fun onActivityStopped(activity: Activity) {
                //NOOP
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {
                //NOOP
            }

            override fun onActivityDestroyed(activity: Activity) {
                //NOOP
            }

        })
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.CREATE)
    fun onActivityCreate(activity: Activity) {
        activity.packageName ?: return
        val crashData = getCrashData(activity.packageName)
        // On create the package is marked as active again, so a later resume without a pause is
        // treated as a crash.
        crashData.onPause = false
        updateCrashData(crashData)
    }

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.PAUSE)
    fun onActivityPause(activity: Activity) {
        activity.packageName ?: return
        val crashData = getCrashData(activity.packageName)
        // A recorded pause marks a normal exit, which keeps checkCrash from reporting this
        // package.
        crashData.onPause = true
        updateCrashData(crashData)
    }

    private fun resetCrashData(pkgName: String) {
        L.e("game_crash", "删除")
        val crashMap = getCrashMap()
        crashMap.remove(pkgName)
        // The whole remaining map is serialized back, replacing the stored string.
        CrashKvStore.setLegacyCrashData(gson.toJson(crashMap))
    }

    private fun updateCrashData(crashData: GameCrashBean) {
        L.e("game_crash", "更新")
        val crashMap = getCrashMap()
        crashMap[crashData.pkgName] = crashData
        CrashKvStore.setLegacyCrashData(gson.toJson(crashMap))
    }

    fun onStartGame(pkgName: String) {
        // Any existing entry for the package is replaced by a new bean with the current start
        // time.
        val data = GameCrashBean(pkgName, System.currentTimeMillis())
        updateCrashData(data)
    }
}
