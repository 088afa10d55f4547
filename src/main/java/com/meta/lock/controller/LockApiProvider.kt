/*
 * Supplies the LockApi service by asking HttpInitialize.createService for it on every invocation.
 */
package com.meta.lock.controller

import com.meta.lock.constant.LockApi
import com.meta.net.http.HttpInitialize

/**
 * 网络请求接口
 */
object LockApiProvider : () -> LockApi {
    override fun invoke(): LockApi {
        return HttpInitialize.createService(LockApi::class.java)
    }
}
