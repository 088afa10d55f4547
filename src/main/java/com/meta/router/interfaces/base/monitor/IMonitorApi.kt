/*
 * Monitoring contract with one log-posting method per level, from verbose through error, each
 * accepting a null tag and text, plus one for caught throwables.
 */
package com.meta.router.interfaces.base.monitor

import com.meta.router.IModuleApi

/**
 * 检测日志
 */
interface IMonitorApi : IModuleApi {

    fun postLogV(tag: String?, log: String?)

    fun postLogD(tag: String?, log: String?)

    fun postLogI(tag: String?, log: String?)

    fun postLogW(tag: String?, log: String?)

    fun postLogE(tag: String?, log: String?)

    /**
     * 捕获异常
     */
    fun postCatchException(thr: Throwable?)
}
