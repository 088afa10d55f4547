/*
 * Holds one recommended game's details as mutable, mostly nullable properties; every property has
 * a default, so an instance can be built with no arguments.
 */
package com.meta.gamedetail.bean

/**
 * Appears both as each entry of RecommendListData.data and as its sourceGame.
 */
data class RecommendGameData(
    // 游戏 ID
    var id: Long = 0,
    // 游戏包名
    var packageName: String? = null,
    var appVersionCode: Int? = 0,
    // 版本号
    var appVersionName: String? = null,
    // 名字
    var displayName: String? = null,
    // 描述
    var briefIntro: String? = null,
    var fileSize: Int? = 0, // 包大小
    var appDownCount: Long? = 0,
    // 游戏图标
    var iconUrl: String? = null,
    // 游戏图标（客户端本地）
    var iconId: Int? = 0,
    // 视频链接
    var cdnUrl: String? = null,
    var image: Image? = null, // 其他展示图、视频图
    var tags: List<String?>? = null,
    var rating: Double? = 0.0,
    var isRec: Boolean? = false
)
