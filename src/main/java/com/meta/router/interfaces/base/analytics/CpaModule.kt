package com.meta.router.interfaces.base.analytics

import android.app.Activity

import com.meta.router.IModuleApi

/**
 * cpa统计接口
 */
interface CpaModule : IModuleApi {
    /**
     * 用户登录
     * @param loginInfo:登录的方式
     */
    fun onLogin(loginInfo: String)

    /**
     * 执行app上次登录原有业务逻辑
     *
     * @param activity
     */
    fun report(activity: Activity?, isMustCheckPermission: Boolean)

    /**
     * 被唤醒 判断是否有其他渠道信息
     *
     * @param schemeUrl
     */
    fun active(schemeUrl: String)

    /**
     * repose cust_event_1
     *
     */
    fun onCustEvent1()
}
