package com.meta.router.interfaces.business.rating

import com.meta.router.IModuleApi

/**
 * 评分模块
 */
interface IRatingModule : IModuleApi {

    /**
     * 开始评分
     * @param pkgName 游戏包名
     */
    fun startRating(pkgName : String)

    /**
     * 本次禁止评分
     */
    fun banRatingThisTime()

    /**
     * 禁止某界面评分功能
     */
    fun banRatingThisActivity(className : String)

}
