package com.meta.community.bean

/**
 * Only appDownCount and fileSize default to 0; every other argument, even nullable ones, must be
 * passed.
 */
data class Game(
        val gameId: Long,
        val name: String?,
        val rating: Float?,
        val appDownCount: Long = 0,//app下载次数
        val fileSize: Long = 0,//文件大小
        val briefIntro: String?, //游戏简介
        val cdnUrl: String?,  //apk下载链接
        val iconUrl: String?, //游戏icon
        val appVersionCode: Int?, //版本号
        val appVersionName: String?, //版本名称
        val packageName: String?,   //包名
        val displayName: String? //显示名称
)
