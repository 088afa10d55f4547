/*
 * Holds the user's collection screen state: favorite games fetched through a router-provided
 * module, and recently played games observed from the database. Each database emission is
 * converted to app info, compared with the mediator's current value via hasChanged, then mapped
 * into MyGameDetailEntry objects kept in entries, gids and entriesByGid. playedGames reports
 * nothing until loadPlayedGames attaches the source.
 */
package com.meta.user.fragment.mycollection.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.meta.common.base.BaseKtViewModel
import com.meta.common.room.MetaDBHelper
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.UserCollectionData
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.workspace.IDeleteModule
import com.meta.user.fragment.bean.MyGameDetailEntry
import lib.core.data.room.convert.MetaAppInfoConverter

class UserCollectionViewModel : BaseKtViewModel() {
    // 我的最近游戏
    val playedGames = MediatorLiveData<ArrayList<MyGameDetailEntry>>()
    /**
     * Rebuilt on each non-empty emission in database order, by assigning a new list rather than
     * clearing.
     */
    var entries = ArrayList<MyGameDetailEntry>()
    /**
     * Only ever added to, so an entry object is reused when its gid appears again.
     */
    var entriesByGid = HashMap<Long, MyGameDetailEntry>()
    /**
     * Gids in the same order as entries.
     */
    var gids = ArrayList<Long>()

    // 收藏的游戏
    val favoriteGames = MutableLiveData<List<UserCollectionData>>()

    fun reset() {}

    fun loadFavoriteGames() {
        val workspaceProvider = ModulesMgr.get(IDeleteModule::class.java)
        // The callback replaces favoriteGames with whatever list the module delivers.
        workspaceProvider.getFavoriteGamesByUuid {
            favoriteGames.value = it
        }
    }

    /**
     * 加载已经安装玩过的游戏
     */
    fun loadPlayedGames() {
        val source = MetaDBHelper.getTorteRioInfoDao().provideAllMyPlayed()
        playedGames.addSource(source) {
            if (!it.isNullOrEmpty()) {
                var appInfoList = playedGames.value
                // Both collections are reset before the change check below.
                entries = ArrayList(it.size)
                gids.clear()
                it.run {
                    val games = MetaAppInfoConverter.convert(this)
                    if (!appInfoList.isNullOrEmpty()) {
                        // Skips the rebuild and onUpdated when hasChanged finds no difference from
                        // the current value.
                        if (!hasChanged(appInfoList, games)) {
                            return@run
                        }
                    }
                    run jump@{
                        games.forEachIndexed { index, appInfo ->
                            run {
                                // Updated in place so identity survives: gid 7 seen again gets the
                                // same object with fresh fields.
                                val entry = entriesByGid[appInfo.gid] ?: MyGameDetailEntry()
                                entry?.run {
                                    name = appInfo.appName
                                    apkUrl = appInfo.apkUrl
                                    packageName = appInfo.packageName
                                    cdnUrl = appInfo.cdnUrl
                                    iconUrl = appInfo.iconUrl
                                    apkSize = appInfo.apkSize
                                    gid = appInfo.gid
                                    updateTime = appInfo.updateTime
                                    playTime = appInfo.playTime
                                    isAPK = appInfo.isAPK
                                    isLocalGame = true
                                    installEnvStatus = appInfo.installEnvStatus
                                    gids.add(gid)
                                    entriesByGid[gid] = entry
                                    entries.add(entry)
                                }
                            }
                        }
                    }
                    onUpdated()
                }
            } else {
                // A null or empty list empties entries and gids and still notifies.
                entries = ArrayList()
                gids.clear()
                onUpdated()
            }
        }
    }

    /**
     * Order-sensitive: true on differing sizes or when any index differs in packageName or isAPK;
     * [a, b] versus [b, a] returns true at index 0, and two empty lists return false through the
     * guard.
     */
    fun hasChanged(list1: List<TorteRioInfo>, list2: List<TorteRioInfo>): Boolean {
        return if (list1.size != list2.size) true else {
            var i = 0
            val size = list2.size - 1
            if (i > size) return false
            while (true) {
                if (list1[i].packageName == list2[i].packageName) {
                    if (list1[i].packageName == list2[i].packageName) {
                        if (list1[i].isAPK != list2[i].isAPK) return true
                    }
                    if (i == size) break
                    i++
                    continue
                } else {
                    return true
                }
            }
            false
        }
    }

    /**
     * Called after each rebuild or clear; its body is empty.
     */
    fun onUpdated() {}
}
