/*
 * Reports game launch events and tracks play time per package, posting play seconds to the
 * analytics API. When the device is offline or a fresh upload fails, the seconds are buffered in a
 * JSON-persisted map. recordPlayTime is the entry point: it converts milliseconds to seconds,
 * buffers them when offline, and otherwise calls sendGameTime, which posts from a coroutine. A
 * successful fresh upload then resends each buffered package, and resendingPkgs keeps one package
 * from being resent twice at once. reportLaunch reads and updates per-package first-play flags in
 * MMKV before sending its events.
 */
package com.meta.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import app.analytics2.AnalyticsApiHolder
import app.core.analytics.kv.AnalyticsEvents
import app.core.analytics.kv.AnalyticsKV
import app.report.params.ReportParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MMKVManager
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.common.room.MetaDBHelper
import com.meta.config.LibBuildConfig
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpCore
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections

object AnalyticsUtil {
    val instance get() = this
    val gson = Gson()
    /**
     * Gson type used to read the saved play-time JSON back into a package-to-seconds map.
     */
    private val gsonType = object : TypeToken<HashMap<String, Long>?>() {}.type
    /**
     * Holds packages whose buffered time is being resent. A package is added in onSuccess and
     * removed when its resend succeeds or fails.
     */
    private val resendingPkgs: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    // Play time per package that still has to be uploaded
    @Volatile
    var gameTimeMap: HashMap<String, Long> =
        gson.fromJson<HashMap<String, Long>>(AnalyticsKV.loadGameTime(), gsonType)
        private set

    fun reportLaunch(record: Map<String, String>, pageName: String, resId: Int, pkg: Map<String, Any?>?, toJson: String?, clickCount: Long) {
        val packageName = record["packageName"]
        val metaMMKV = MMKVManager.getGameMMKV()
        val key = "key_is_first_$packageName"
        // Defaults to true and is set to false a few lines below, so only a package's first launch
        // report gets isFirstPlay "yes".
        val firstInstallGame = metaMMKV.getBoolean(key, true)
        val firstLauncher = MMKVManager.once("id_analytics_game", "key_first_launcher_game_$packageName")
        if (firstLauncher) {
            // Copies the first-install flag only when MMKVManager.once returns true for this
            // package.
            metaMMKV.putBoolean("key_first_install_game_$packageName", firstInstallGame)
        }
        metaMMKV.putBoolean("key_is_first_$packageName", false)
        val paramsMap = HashMap<String, Any?>()
        paramsMap["isFirstPlay"] = if (firstInstallGame) "yes" else "no"
        paramsMap["packageName"] = packageName
        paramsMap["playTime"] = record["duration"]
        paramsMap["appName"] = record["appName"]
        paramsMap["pageName"] = pageName
        val launchRecordKey = "launch_record_type_$packageName"
        paramsMap["launchType"] = MMKVManager.getAnalyticsMMKV().decodeString(launchRecordKey)
        // Clears the stored launch type once it is read, so that one report consumes it.
        MMKVManager.getAnalyticsMMKV().encode(launchRecordKey, "")
        paramsMap["rerank_method"] = MetaKV.getString("rerank_method_$packageName", "")
        val isLibApp = LibBuildConfig.APP_PACKAGE_NAME == packageName
        // The host app's own package gets only the launch-self event, without click count,
        // resource params or version fields.
        if (isLibApp) {
            Analytics.kind(AnalyticsEvents.eventLaunchSelf()).put(paramsMap).send()
            return
        }
        paramsMap["gameClickCount"] = clickCount
        if (!TextUtils.isEmpty(toJson)) {
            // Both maps are merged only after both are built, so a parse or build failure skips
            // them both. Union keys are put last and override resource keys with the same name.
            try {
                val resIdBean = gson.fromJson(toJson, ResIdBean::class.java)
                val resMap = ReportParams.buildParams(resIdBean)
                val unionResIdBean = gson.fromJson(AnalyticsKV.getPrefixedValue(packageName), ResIdBean::class.java)
                val unionResMap = ReportParams.buildParams(unionResIdBean, true)
                paramsMap.putAll(resMap)
                paramsMap.putAll(unionResMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The extra event goes out before versionName and versionCode are added, so it lacks them.
        if (pkg != null && !pkg.isEmpty()) {
            Analytics.kind(AnalyticsEvents.eventLaunchGameExtra()).put(paramsMap).put(pkg).send()
        }
        paramsMap["versionName"] = record["versionName"]
        paramsMap["versionCode"] = record["versionCode"]
        Analytics.kind(AnalyticsEvents.eventLaunchGame()).put(paramsMap).send()
    }

    fun recordPlayTime(packageName: String, gameTime: Long) {
        // Integer division drops the remainder: 2500 ms gives 2 seconds.
        val second = gameTime / 1000
        try {
            val cm = LibApp.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (cm.activeNetworkInfo == null) {
                // No network: keep the time locally so it is uploaded later
                run {
                    gameTimeMap[packageName] = (gameTimeMap[packageName] ?: 0L) + second
                    AnalyticsKV.saveGameTime(gson.toJson(gameTimeMap))
                    return
                }
            }
        } catch (e: Exception) {
            // A failure while checking connectivity is handled like being offline.
            e.printStackTrace()
            gameTimeMap[packageName] = (gameTimeMap[packageName] ?: 0L) + second
            AnalyticsKV.saveGameTime(gson.toJson(gameTimeMap))
            return
        }
        // The daily record is only written on the online path.
        sendGameTime(true, packageName, second)
        DailyRecordTimeHelper.recordDailyTime(packageName)
    }

    /**
     * isNewGame is true for freshly played time and false when resending a buffered total.
     */
    private fun sendGameTime(isNewGame: Boolean, packageName: String, time: Long) {
        GlobalScope.launch {
            val torteRioInfoBean = MetaDBHelper.getTorteRioInfoDao().getTorteRioInfoByPkg(packageName)
            val gameId = torteRioInfoBean?.gid
            val params = HashMap<String, String>()
            params["packName"] = packageName
            params["second"] = time.toString()
            if (gameId != null) {
                params["gameId"] = gameId.toString()
            }

            val request = HttpRequest.create(AnalyticsApiHolder.getAnalyticsApi().unifySendGamePlayTimeAndNum(params), HttpCore.HttpType.Analytics)
            request.call(object : OnRequestCallback<String?>() {
                override fun onFailed(e: HttpBaseException?) {
                    // A failed resend only releases the guard, so the buffered seconds stay for
                    // the next successful upload.
                    if (!isNewGame) resendingPkgs.remove(packageName)
                    if (isNewGame) {
                        gameTimeMap[packageName] = (gameTimeMap[packageName] ?: 0L) + time
                        AnalyticsKV.saveGameTime(gson.toJson(gameTimeMap))
                        L.e("uploadGameTime", "新游戏", "上传游戏时长失败！", "所有游戏数据是" + gson.toJson(gameTimeMap))
                    }
                }

                override fun onSuccess(t: String?) {
                    if (!isNewGame) {
                        // A successful resend drops the whole buffered entry for the package and
                        // saves the map.
                        gameTimeMap.remove(packageName)
                        AnalyticsKV.saveGameTime(gson.toJson(gameTimeMap))
                        resendingPkgs.remove(packageName)
                        return
                    }
                    // Upload the times stored earlier while offline
                    for (pkgName in gameTimeMap.keys) {
                        // add returns false when the package is already being resent, which skips
                        // the duplicate upload.
                        if (!resendingPkgs.add(pkgName)) continue
                        val time = gameTimeMap[pkgName] ?: 0L
                        sendGameTime(false, pkgName, time)
                    }
                }
            })
        }
    }
}
