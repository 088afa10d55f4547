package com.meta.web.bean

/**
 * 游戏信息
 */
data class GameInfo(
    var appDownCount: Long = 0,
    var briefIntro: String? = "",
    var cdnUrl: String? = "",
    var displayName: String? = "",
    var fileSize: Long = 0,
    var iconUrl: String? = "",
    var id: Long = 0,
    var packageName: String? = "",

)
