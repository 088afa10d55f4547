/*
 * Looks up the stored record for a package and sends the package name and its total play time to
 * the page on the main thread.
 */
package com.meta.web.js

import com.meta.common.room.MetaDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取游戏游玩时长
 * @param gamePackage String
 */
suspend fun JsBridgeHelper.getPlayDuration(gamePackage: String) {
    val appInfo = MetaDBHelper.torteRioInfoDao.getTorteRioInfoByPkg(gamePackage)
    // A package with no stored record reports 0.
    val playTime = appInfo?.totalPlayTime ?: 0L
    withContext(Dispatchers.Main) {
        getWebView()?.callJs("GamePlayTime", gamePackage, playTime)
    }
}
