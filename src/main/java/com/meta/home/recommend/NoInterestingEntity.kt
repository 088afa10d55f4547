package com.meta.home.recommend

import androidx.annotation.Keep

/**
 * 推荐页-不喜欢的游戏实体
 */
@Keep
data class NoInterestingEntity(
    /** 游戏ID */
    var gid: Long,
    /** 游戏不喜欢的时间（毫秒） */
    var time: Long = System.currentTimeMillis()
)
