/*
 * Module contract exposing a single Boolean mode query.
 */
package com.meta.router.interfaces.business.debuglib

import com.meta.router.IModuleApi

interface IDebugLibModule : IModuleApi {

    /**
     * 判断当前是否为回归模式
     */
    fun isDebugMode(): Boolean
}
