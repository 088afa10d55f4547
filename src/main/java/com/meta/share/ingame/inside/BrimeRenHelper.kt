/*
 * Stores and reads per-package game data strings in a shared MMKV store, starts or resumes games
 * through MetaCore, and loads app info from a Room DAO on a background coroutine. Every game data
 * key is the fixed prefix followed by the package name. saveGameData, getGameData, hasGameData and
 * removeGameData therefore reach the same entry only when given the same package string. The
 * engine calls are wrapped so that a thrown exception yields false instead of propagating.
 */
package com.meta.share.ingame.inside

import android.content.Intent

import com.meta.common.mmkv.MMKVManager
import com.meta.common.room.MetaDBHelper
import com.meta.p4n.trace.L

import core.client.MActivityManager
import core.client.MetaCore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import lib.core.base.callback.common.ResultCallback
import lib.core.data.room.convert.MetaAppInfoConverter

object BrimeRenHelper {
    private const val TAG = "xiaoming-BrimeRenHelper"

    private const val KEY_GAMEDATA_IN_GAME_SHARE = "key_gamedata_in_game_share_"

    fun removeGameData(pkgName: String?) {
        L.d(TAG, "移除gameData数据key pkgName:$pkgName")
        // Unlike hasGameData and saveGameData, a null pkgName is not rejected here, and string
        // concatenation makes the key end in the text "null".
        val key = KEY_GAMEDATA_IN_GAME_SHARE + pkgName

        MMKVManager.getShareMMKV().remove(key)
    }

    fun hasGameData(pkgName: String?): Boolean {
        if (pkgName.isNullOrEmpty()) return false
        val key = KEY_GAMEDATA_IN_GAME_SHARE + pkgName

        return MMKVManager.getShareMMKV().containsKey(key)
    }

    fun isAppInstalled(packageName: String): Boolean {
        var isInstall = false
        try {
            isInstall = MetaCore.get().isAppInstalled(packageName)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        return isInstall
    }

    //重新拉起游戏
    fun relaunchGame(pkg: String?): Boolean {
        try {
            // An active game is brought back with resumeOrLaunchApp and that boolean is returned
            // as is. Otherwise an installed game is cold-started from its launch intent, and
            // success means startActivity returned START_SUCCESS.
            return if (MetaCore.get().isAppActive(pkg)) {
                //游戏存活
                L.d(TAG, "游戏活着 resumeOrLaunchApp")
                MetaCore.get().resumeOrLaunchApp(pkg)
            } else {
                //游戏死了
                if (MetaCore.get().isAppInstalled(pkg)) {
                    val intent = MetaCore.get().getLaunchIntent(pkg, 0)
                    val errorCode = MActivityManager.get().startActivity(intent, 0)
                    L.d(TAG, "游戏死了 startActivity")
                    errorCode == MActivityManager.START_SUCCESS
                } else {
                    false
                }
            }
        } catch (e: Throwable) {
            L.d(TAG, "重新拉起游戏失败 $e")
            e.printStackTrace()
        }
        // Reached only after a Throwable was caught, since both branches above return.
        return false
    }


    fun saveGameData(pkgName: String?, gamedata: String?) {
        L.d(TAG, "保存gameData数据 pkgName:$pkgName gamedata:'$gamedata'")
        if (pkgName.isNullOrEmpty()) return
        val key = KEY_GAMEDATA_IN_GAME_SHARE + pkgName
        // Null, empty and the literal text "null" all become an empty string, so after a save
        // hasGameData reports true even when the stored value is empty.
        val storedGameData =
            if (gamedata == null
                || gamedata.isEmpty()
                || gamedata == "null"
            ) ""
            else gamedata
        MMKVManager.getShareMMKV().encode(key, storedGameData)
    }

    fun getGameData(pkgName: String?): String {
        val key = KEY_GAMEDATA_IN_GAME_SHARE + pkgName
        var result = MMKVManager.getShareMMKV().decodeString(key)
        // A missing key yields "" so callers never receive null.
        if (result == null) result = ""
        L.d(TAG, "获取gameData数据 pkgName:$pkgName gamedata:'$result'")

        return result
    }


    fun getTorteRioInfo(pkgName: String, callback: ResultCallback) {
        try {
            // The lookup runs on an IO worker thread, so onResult is called on that thread, and
            // not at all when no row matches pkgName.
            GlobalScope.launch(Dispatchers.IO) {
                val torteRioInfoEntity = MetaDBHelper.getTorteRioInfoDao().getTorteRioInfoByPkg(pkgName)
                if (torteRioInfoEntity != null) {
                    callback.onResult(MetaAppInfoConverter.convert(torteRioInfoEntity))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isShareTarget(target: Int): Boolean {
        // Only the values 1 through 4 count as share targets; any other int, including 0 and
        // negatives, returns false.
        return target == 1
                || target == 2
                || target == 3
                || target == 4
    }
}
