package com.meta.home.rank

import com.meta.pojos.TorteRioInfo

data class RankGame(
    val appDownCount: Long,
    val briefIntro: String,
    val cdnUrl: String,
    val displayName: String,
    val fileSize: Long,
    val iconUrl: String,
    val id: Long,
    val packageName: String,
) {
    /**
     * Builds a new TorteRioInfo: displayName becomes name, briefIntro description, fileSize
     * apkSize, and id goes through setGid.
     */
    fun toMetaInfo(): TorteRioInfo {
        return TorteRioInfo().also {
            it.name = displayName
            it.setGid(id)
            it.packageName = packageName
            it.iconUrl = iconUrl
            it.description = briefIntro
            it.cdnUrl = cdnUrl
            it.setAppDownCount(appDownCount)
            it.apkSize = fileSize
        }
    }
}
