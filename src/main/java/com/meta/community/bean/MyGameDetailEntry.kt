/*
 * Adds update and collection flags to the game info type, and can copy another info object's
 * fields into a new entry.
 */
package com.meta.community.bean

import com.meta.pojos.TorteRioInfo

class MyGameDetailEntry : TorteRioInfo() {
    var isNeedUpdate // 游戏是否需要更新
            : Boolean
    var isCollection // 游戏是否收藏
            : Boolean

    init {
        isNeedUpdate = false
        isCollection = false
    }

    /**
     * Returns a fresh entry and leaves the receiver untouched; appName goes to name, imgUrls
     * becomes an array, and local is always set to false.
     */
    fun convertToMyGameDetail(it: TorteRioInfo): MyGameDetailEntry {
        val myGameDetail = MyGameDetailEntry()
        myGameDetail.name = it.appName
        myGameDetail.apkUrl = it.apkUrl
        myGameDetail.packageName = it.packageName
        myGameDetail.description = it.description
        myGameDetail.imgUrls = it.imgUrls?.toTypedArray()
        myGameDetail.cdnUrl = it.cdnUrl
        myGameDetail.iconUrl = it.iconUrl
        myGameDetail.apkSize = it.apkSize
        myGameDetail.gid = it.gid
        myGameDetail.updateTime = it.updateTime
        myGameDetail.playTime = it.playTime
        myGameDetail.setAPK(it.isAPK)
        myGameDetail.setLocalGame(false)
        return myGameDetail
    }
}
