package com.meta.pojos

/**
 * 用户收藏的游戏数据
 */
data class UserCollectionData(
    val cdnUrl: String,
    val centralDirectorySHA: String,
    val displayName: String,
    val duration: String,
    val gid: Long,
    val iconUrl: String,
    val latestPlay: String,
    val packageName: String,
    val regenerationMode: String

) {

    /**
     * Builds a new TorteRioInfo on each call. duration and latestPlay are not carried over, and
     * centralDirectorySHA is stored in centralDirectorySHA1.
     */
    fun toMetaInfo(): TorteRioInfo {
        val metaInfo = TorteRioInfo()
        metaInfo.cdnUrl = cdnUrl
        metaInfo.packageName = packageName
        metaInfo.iconUrl = iconUrl
        metaInfo.gid = gid
        metaInfo.centralDirectorySHA1 = centralDirectorySHA
        metaInfo.name = displayName
        metaInfo.regenerationMode = regenerationMode
        return metaInfo
    }

}
