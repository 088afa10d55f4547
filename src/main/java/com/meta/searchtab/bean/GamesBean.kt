/*
 * Game record from search responses, convertible into a TorteRioInfo.
 */
package com.meta.searchtab.bean

import android.text.TextUtils

import com.meta.pojos.TorteRioInfo

class GamesBean {
    var id = 0
    var appVersionCode = 0
    var iconUrl: String? = null
    var displayName: String? = null
    var briefIntro: String? = null
    var packageName: String? = null
    var cdnUrl: String? = null
    var appVersionName: String? = null
    var appDownCount = 0
    var fileSize = 0

    /**
     * Reads the game argument, not this instance; returns null for a null game.
     */
    fun convertGameToTorteRioInfoItem(game: GamesBean?): TorteRioInfo? {
        if (game == null) return null
        val result = TorteRioInfo()
        result.versionName = game.appVersionName
        // Falls back to the package name when displayName is null or empty.
        result.name =
            if (TextUtils.isEmpty(game.displayName)) game.packageName else game.displayName
        result.gid = game.id.toLong()
        result.packageName = game.packageName
        result.iconUrl = game.iconUrl
        result.description = game.briefIntro
        result.cdnUrl = game.cdnUrl
        // Image URLs are set only when iconUrl is non-null.
        game.iconUrl?.let { result.setImgUrls(it) }
        return result
    }
}
