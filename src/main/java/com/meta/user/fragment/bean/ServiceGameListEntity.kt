/*
 * Maps a server game list into TorteRioInfoEx objects. Each nested DataBean converts itself, and
 * both the outer list and its entries may be null.
 */
package com.meta.user.fragment.bean

import com.meta.common.base.BaseBean
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.TorteRioInfoEx

import common.util.text.format.DateTextParser

class ServiceGameListEntity : BaseBean() {

    var data: List<DataBean?>? = null

    class DataBean {
        var displayName: String? = null // 游戏名字
        var regenerationMode: String? = null // 如果是"notUpdate"就不需要更新游戏
        var packageName: String? = null // 游戏包名
        var cdnUrl: String? = null // 游戏地址
        var iconUrl: String? = null
        var gid: Long = 0 // 游戏gameID
        var latestPlay: String? = null // 最近游玩时间
        var centralDirectorySHA1: String? = null // apk sha1
        var fileSize: Long = 0 // 文件大小
        var duration: Long = 0 // 游戏时长（秒）
        var appDownCount: Long = 0

        fun toTorteRioInfoEx(): TorteRioInfoEx {
            var torteRioInfo = TorteRioInfo()
            torteRioInfo.name = displayName
            torteRioInfo.iconUrl = iconUrl
            torteRioInfo.packageName = packageName
            torteRioInfo.cdnUrl = cdnUrl
            torteRioInfo.gid = gid
            // Turns the latest-play text into milliseconds through DateTextParser and stores it as
            // the update time.
            torteRioInfo.updateTime = DateTextParser.toMillis(latestPlay)
            // duration is in seconds, so 90 s becomes 90000 ms.
            torteRioInfo.playTime = duration * 1000
            torteRioInfo.apkSize = fileSize
            torteRioInfo.appDownCount = appDownCount
            // The flag is true unless regenerationMode is exactly "notUpdate", so a null mode
            // counts as needing an update.
            return TorteRioInfoEx(
                torteRioInfo, regenerationMode != "notUpdate"
            )
        }
    }
}
