/*
 * Looks up the stored record for a package and sends its version code to the page on the main
 * thread.
 */
package com.meta.web.js

import com.meta.common.room.MetaDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取游戏版本号
 * @param gamePackage String
 */
suspend fun JsBridgeHelper.getGameVersion(gamePackage: String) {
    val appInfo = MetaDBHelper.torteRioInfoDao.getTorteRioInfoByPkg(gamePackage)
    // A package with no stored record reports 0.
    val versionCode = appInfo?.appVersionCode ?: 0L
    withContext(Dispatchers.Main) {
        getWebView()?.callJs("GameVersion", versionCode)
    }
}
