package com.meta.analyticsfunc.recordtime

import androidx.annotation.Keep

/**
 * @param packageName 当前运行应用
 * @param appName 当前运行应用名称
 * @param versionName 当前运行版本名称
 * @param versionCode 当前运行版本号
 * @param duration 时长
 */
@Keep
data class PlayRecord(
    val packageName: String,
    val appName: String,
    val versionName: String,
    val versionCode: Long,
    val duration: Long,
) {
    fun toMap() = javaClass.declaredFields.map { f -> f.name to f[this].toString() }.toMap()
}
