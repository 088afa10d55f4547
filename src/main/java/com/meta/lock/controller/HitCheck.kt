/*
 * Looks up the stored lock for a key and reports true only when an entry exists and its isHit
 * equals 1.
 */
package com.meta.lock.controller

import com.meta.lock.utils.LockDBUtil

/**
 * 获取 Lock 是否被命中
 */
suspend fun checkHit(key: String, resultCallback: (Boolean) -> Unit) {
    val entity = LockDBUtil.getLockInfoByKey(key)
    val result = entity != null && entity.isHit == 1
    resultCallback(result)
}
