/*
 * Records a failed lock request. For each comma-separated key that has stored lock info, it stamps
 * the request time and backs off the matching event's retry interval. Both lists are then written
 * in batches, and LockController is notified with "failed". A null model returns before anything
 * is written or notified.
 */
package com.meta.lock.controller

import com.meta.common.room.bean.LockInfoEntity
import com.meta.lock.bean.LockFailedModel
import com.meta.lock.utils.LockDBUtil
import com.meta.p4n.trace.L
import app.lock.event.entity.LockEventEntity
import java.util.Calendar

internal suspend fun onCommonFailed(
    lockFailedModel: LockFailedModel?
) {
    val model = lockFailedModel ?: return
    val lockUpdateList = mutableListOf<LockInfoEntity>()
    val lockEventUpdateList = mutableListOf<LockEventEntity>()
    // Blank pieces from empty input or stray commas are dropped. Keys with no stored lock info are
    // skipped, so their events keep their interval.
    model.keyStr.split(",").filter { it.isNotBlank() }.forEach { key ->
        val lockInfo = LockDBUtil.getLockInfoByKey(key)
        lockInfo?.let { info ->
            // 最后一次请求锁类型的时间戳
            info.lastRequestTimestamp = Calendar.getInstance().timeInMillis
            lockUpdateList.add(info)
            val lockEvent = LockDBUtil.getLockEventByKeyAndEvent(key, model.lockEvent.value)
            lockEvent?.let { event ->
                // 每次请求锁失败间隔时间翻倍，间隔大于1小时，不再翻倍
                if (event.interval <= 0) {
                    event.interval = 10 * 1000L
                } else if (event.interval < 60 * 60 * 1000) {
                    event.interval = event.interval * 2
                }
                lockEventUpdateList.add(event)
            }
        }
    }
    if (lockUpdateList.isNotEmpty()) {
        L.d("LockController.updateLock=$lockUpdateList")
        LockDBUtil.updateMultiLockInfo(lockUpdateList)
    }
    if(lockEventUpdateList.isNotEmpty()) {
        L.d("LockController.updateEvent=$lockEventUpdateList")
        LockDBUtil.updateMultiLockEvent(lockEventUpdateList)
    }
    LockController.afterUpdate("failed")
}
