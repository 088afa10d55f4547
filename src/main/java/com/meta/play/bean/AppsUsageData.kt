package com.meta.play.bean

/**
 *  app使用信息数据
 * [pkgName]
 * [appName]
 * [totalTime]
 * [lastLaunchTime]
 * [installTime]
 * [updateTime]
 * [launchCount]
 */
data class AppsUsageData(
    val pkgName: String,
    val appName: String,
    val totalTime: Long,
    val lastLaunchTime: Long,
    val installTime: Long,
    val updateTime: Long,
    val launchCount: Int
)
