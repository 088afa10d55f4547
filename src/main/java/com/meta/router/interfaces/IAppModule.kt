/*
 * Contract for app-level services fetched through the router: a feature flag, boot-time and crash
 * reporting, the build time, and the bottom tab badge count.
 */
package com.meta.router.interfaces

import com.meta.router.IModuleApi

interface IAppModule : IModuleApi {
    /**
     * 是否开启优质收藏
     */
    fun isOpenMod(): Boolean

    /**
     * 上报启动耗时
     */
    fun reportBootTime(hasFocus: Boolean, isPaused: Boolean, referrer: String, className: String)

    /**
     * 构建时间
     *
     * @return BUILD_TIME
     */
    fun buildTime(): String?


    /**
     * 更新主页tab,我的角标
     *
     * @param count 角标数字
     */
    fun updateBottomTabRedDot(count: Int)

    /**
     * 上报crash模块的默认上报字段
     */
    fun getProtocolDefaultConfigParams(): String?

    /**
     * 上报崩溃
     */
    fun onHappenCrash(isJavaType: Boolean)
}
