/*
 * Decides whether the recommend tab may show, by checking whether the current user has played any
 * game in a fixed id list. checkToggle first reads the user's games from the local database on an
 * IO coroutine and stores their ids per user in CommunityKV. It then looks for a match on the main
 * thread and, if none is found, falls back to the server list through requestMyGames and
 * checkGameList. A match from either source sets hasMatchingGame, saves it for the user and passes
 * true to the callback. isToggleOn combines that flag with the remote toggle, and both fields
 * start from values saved in CommunityKV.
 */
package com.meta.community.tab

import com.meta.common.room.MetaDBHelper
import com.meta.community.bean.CommunityGameBean
import com.meta.community.constant.CommunityKV
import com.meta.community.constant.CommunityToggleControl
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CommunityTabHelper {
    /**
     * 推荐频道展示依赖的游戏id
     */
    private val targetGameIds = listOf(
        77793L,
        105361L,
        129417L,
        71100L,
        5163L,
        5161L,
        8094L,
        129939L,
        36757L
    )

    /**
     * 从db拿到的我的游戏id
     */
    var myGameIds: List<Long>? = CommunityKV.getPlayedGameIds(ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId)

    /**
     * 我玩过推荐列表依赖的游戏
     */
    private var hasMatchingGame = CommunityKV.isPlayedRecommendGames(ModulesMgr.get(ILoginModule::class.java).currentUserUUID)

    /**
     * Only a non-null response with return_code 200 reaches checkGameList; any other response, or
     * a failed request, is only logged and leaves hasMatchingGame as it was.
     */
    fun requestMyGames(callback: (Boolean) -> Unit) {
        CommunityTabRepository.requestMyGames(object : OnRequestCallback<CommunityGameBean>() {
            override fun onFailed(e: HttpBaseException) {
                L.e("$TAG onFailed", e)
            }

            override fun onSuccess(bean: CommunityGameBean?) {
                if (bean != null && bean.return_code == 200) {
                    checkGameList(bean.data, callback)
                } else {
                    L.e("$TAG onFailed", bean?.return_msg)
                }
            }
        })
    }

    /**
     * 检测是否玩过对应的游戏
     */
    fun checkToggle(onCheckResultCallback: (Boolean) -> Unit) {
        checkDataBaseGames(onCheckResultCallback)
    }

    /**
     * 推荐频道tab是否展示
     */
    fun isToggleOn(): Boolean {
        // Both conditions must hold, so a user who played a listed game still sees no tab while
        // the remote toggle is off.
        return hasMatchingGame && CommunityToggleControl.isRecommendTabEnabled()
    }

    private fun checkDataBaseGames(callback: (Boolean) -> Unit) {
        // The query runs on the IO dispatcher, while the matching and the database-path callback
        // run on Main.
        GlobalScope.launch(Dispatchers.IO) {
            val entities = MetaDBHelper.getTorteRioInfoDao().queryMyGame()
            // A null query result leaves myGameIds null, saves null for the user and goes straight
            // to the network check.
            myGameIds = entities?.map { it.gid }
            CommunityKV.savePlayedGameIds(ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId, myGameIds)
            withContext(Dispatchers.Main) {
                L.d(TAG, myGameIds)
                myGameIds?.forEach {
                    if (targetGameIds.contains(it)) {
                        L.d("$TAG 数据库符合一个了，马上跳出循环", it)
                        hasMatchingGame = true
                        CommunityKV.setPlayedRecommendGames(
                            ModulesMgr.get(ILoginModule::class.java).currentUserUUID,
                            true
                        )
                        callback.invoke(true)
                        // This leaves only the withContext block, so the first match ends the scan
                        // and skips the network request.
                        return@withContext
                    }
                }
                L.d("$TAG 没有符合的再试试网络接口")
                requestMyGames(callback)
            }
        }
    }

    /**
     * This is the only place that stores false: a null or empty list, or one with no id from
     * targetGameIds, clears the flag for the user.
     */
    private fun checkGameList(list: List<CommunityGameBean.DataBean>?, callback: (Boolean) -> Unit) {
        list?.forEach {
            if (targetGameIds.contains(it.gid)) {
                L.d("$TAG 接口符合一个了，马上跳出循环", it.gid)
                hasMatchingGame = true
                CommunityKV.setPlayedRecommendGames(
                    ModulesMgr.get(ILoginModule::class.java).currentUserUUID,
                    true
                )
                callback.invoke(true)
                return
            }
        }
        L.d("$TAG 没得符合")
        hasMatchingGame = false
        CommunityKV.setPlayedRecommendGames(
            ModulesMgr.get(ILoginModule::class.java).currentUserUUID,
            false
        )
        callback.invoke(false)
    }
}

private const val TAG = "comm_feed_toggle"
