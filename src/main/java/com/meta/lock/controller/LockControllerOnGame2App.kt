/*
 * On GAME_TO_APP, fetches the keys that need a lock request and passes them with the event to
 * updateLock.
 */
package com.meta.lock.controller

import com.meta.common.room.bean.LockEvent
import com.meta.p4n.trace.L

internal suspend fun onGame2App() {
    L.d("LockController", "LockController.onGame2App")
    val events = LockEvent.GAME_TO_APP
    val lockInfo = LockController.getNeedRequestKey(events)
    LockController.updateLock(lockInfo, events)
}
