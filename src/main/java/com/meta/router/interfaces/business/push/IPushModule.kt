package com.meta.router.interfaces.business.push

import com.meta.router.IModuleApi

/**
 * 推送模块
 */
interface IPushModule : IModuleApi {

    /**
     * 处理点击
     */
    fun handlePushClick(clickIntent: String?)

}
