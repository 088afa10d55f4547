/*
 * Extends TorteRioInfo with collection and update flags and copies a source record's fields into a
 * new entry.
 */
package com.meta.user.fragment.bean

import com.meta.pojos.TorteRioInfo

class MyGameDetailEntry : TorteRioInfo() {
    var isCollection = false
    var isNeedUpdate = false

    /**
     * Ignores the receiver's own state and builds a fresh entry, so both flags stay false.
     */
    fun convertToMyGameDetail(source: TorteRioInfo): MyGameDetailEntry {
        val info = MyGameDetailEntry()
        info.name = source.appName
        info.apkUrl = source.apkUrl
        info.packageName = source.packageName
        info.description = source.description
        // Spreads the array into the vararg setter; a null array leaves the image urls unset.
        source.imgUrls?.let { urls -> info.setImgUrls(*urls) }
        info.cdnUrl = source.cdnUrl
        info.iconUrl = source.iconUrl
        info.apkSize = source.apkSize
        info.gid = source.gid
        info.updateTime = source.updateTime
        info.playTime = source.playTime
        info.isAPK = source.isAPK
        info.isLocalGame = false
        return info
    }
}
