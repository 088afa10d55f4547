/*
 * Keeps per-package game lifecycle flags in one JSON map stored through CrashKvStore, so a game
 * that stopped without a recorded pause can later be reported as crashed. createCrashData starts
 * an entry, the mark and clear methods update its flags, and forEachCrashedGame reports unpaused
 * entries and then deletes each one. Every read and write reloads and re-serializes the whole map
 * rather than caching it. getTorteRioInfo separately loads a game's database record on the IO
 * dispatcher.
 */
package com.meta.play.crash

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.interfaces.business.play.IPlayModule

import lib.core.data.room.convert.MetaAppInfoConverter
import app.crash.data.CrashKvStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GameCrashHelper {
    val instance get() = this


    // 游戏闪退相关常量
    private val gson = Gson()

    //游戏闪退相关常量
    private val gameMapType = object : TypeToken<HashMap<String, IPlayModule.GameCrashData?>?>() {}.type

    /** 游戏崩溃处理*/

    /**
     * 创建闪退数据
     */
    fun createCrashData(pkgName: String) {
        // Overwrites any earlier entry for the package, so a relaunch starts with both flags false
        // and a fresh timestamp.
        saveGameCrashData(IPlayModule.GameCrashData(pkgName, false, false, System.currentTimeMillis()))
    }

    /**
     * 标记onResume已执行，并且存储游戏闪退数据
     */
    fun markOnResume(pkgName: String) {
        var crashData = getGameCrashData(pkgName)
        if (!crashData.isOnResume) {
            crashData.isOnResume = true
        }
        saveGameCrashData(crashData)
    }

    /**
     * 标记onPause已执行，并且存储游戏闪退数据
     */
    fun markOnPause(pkgName: String) {
        val crashData = getGameCrashData(pkgName)
        crashData.isOnPause = true
        saveGameCrashData(crashData)
    }

    /**
     * 清除onPause标志位
     */
    fun clearOnPause(pkgName: String) {
        val crashData = getGameCrashData(pkgName)
        // With the flag false, the next forEachCrashedGame pass treats the game as crashed unless
        // onPause is marked again.
        crashData.isOnPause = false
        saveGameCrashData(crashData)
    }

    fun forEachCrashedGame(callback: (IPlayModule.GameCrashData) -> Unit) {
        loadGameCrashMap().let { map ->
            if (map.isEmpty()) return
            map.values.forEach { crashData ->
                // 根据各标志位 判断游戏是否闪退
                val isCrashed = !crashData.isOnPause && !TextUtils.isEmpty(crashData.pkgName)
                if (isCrashed) {
                    crashData.crashTime = System.currentTimeMillis()
                    L.e("dev-game-crash-helper", "checkCrash 闪退 $crashData")
                    callback(crashData)
                } else {
                    L.e("dev-game-crash-helper", "checkCrash 正常 $crashData")
                }
                // 闪退检查完成之后重置游戏数据
                resetCrashData(crashData.pkgName)
            }
        }
    }

    fun resetCrashData(pkgName: String) {
        L.d("dev-game-crash-helper", "resetCrashData $pkgName")
        val map = loadGameCrashMap().apply {
            remove(pkgName)
        }
        CrashKvStore.setCrashData(gson.toJson(map))
    }

    /**
     * 更新游戏闪退数据
     */
    fun saveGameCrashData(crashData: IPlayModule.GameCrashData) {
        val map = loadGameCrashMap().apply {
            put(crashData.pkgName, crashData)
        }
        L.d("dev-game-crash-helper", "update $crashData mapSize:${map.size}")
        CrashKvStore.setCrashData(gson.toJson(map))
    }

    fun getGameCrashData(pkgName: String): IPlayModule.GameCrashData {
        val map = loadGameCrashMap()
        // A missing package yields a new default record that is stored only if the caller saves
        // it.
        return map[pkgName]?: IPlayModule.GameCrashData(pkgName)
    }

    fun loadGameCrashMap(): HashMap<String, IPlayModule.GameCrashData> {
        val crashDataJson = CrashKvStore.getCrashData()
        // An empty stored string means no games are tracked yet.
        return if (TextUtils.isEmpty(crashDataJson)) {
            hashMapOf()
        } else {
            gson.fromJson(crashDataJson, gameMapType)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun getTorteRioInfo(packageName: String, resultCallback: (TorteRioInfo?) -> Unit) {
        try {
            GlobalScope.launch(Dispatchers.IO) {
                com.meta.common.room.MetaDBHelper.getTorteRioInfoDao().getTorteRioInfoByPkg(packageName).let {
                    // The callback runs on an IO dispatcher thread and receives null when no
                    // record matches the package.
                    resultCallback(if (it != null) MetaAppInfoConverter.convert(it) else null)
                }
            }
        } catch (e: Throwable) {
            // 启动失败时忽略
        }
    }
}
