/*
 * Reads the stored lock entry for a key and passes it to the callback, or null when none exists.
 */
package com.meta.lock.controller

import com.meta.common.room.bean.LockInfoEntity
import com.meta.lock.utils.LockDBUtil

/**
 * 根据 key 获取锁信息
 */
suspend fun lookupLockInfoByKey(key: String, resultCallback: (LockInfoEntity?) -> Unit) {
    val entity = LockDBUtil.getLockInfoByKey(key)
    resultCallback(entity)
}
