/*
 * On GAME_START, fetches the keys that need a lock request and passes them with the event to
 * updateLock.
 */
package com.meta.lock.controller

import com.meta.common.room.bean.LockEvent
import com.meta.p4n.trace.L

internal suspend fun onGameStart() {
    L.d("LockController", "LockController.onGameStart")
    val events = LockEvent.GAME_START
    val lockInfo = LockController.getNeedRequestKey(events)
    LockController.updateLock(lockInfo, events)
}
