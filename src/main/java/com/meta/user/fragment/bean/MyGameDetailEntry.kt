package com.meta.user.fragment.bean

import com.meta.pojos.TorteRioInfo

class MyGameDetailEntry : TorteRioInfo() {
    var isCollection = false
    var isNeedUpdate = false

    /**
     * Builds and returns a new entry; the receiver is neither read nor changed.
     */
    fun convertToMyGameDetail(it: TorteRioInfo): MyGameDetailEntry {
        val info = MyGameDetailEntry()
        info.name = it.appName
        info.apkUrl = it.apkUrl
        info.packageName = it.packageName
        info.description = it.description
        // Copies the list into a new array; null stays null.
        it.imgUrls?.let { urls -> info.setImgUrls(*urls) }
        info.cdnUrl = it.cdnUrl
        info.iconUrl = it.iconUrl
        info.apkSize = it.apkSize
        info.gid = it.gid
        info.updateTime = it.updateTime
        info.playTime = it.playTime
        info.isAPK = it.isAPK
        // Always false here, whatever the source's value.
        info.isLocalGame = false
        return info
    }
}
