/*
 * On each location change, launches a background coroutine that resends the last recorded lock
 * keys and event to LockController.secondUpdateLock. The new location value itself is not read.
 */
package com.meta.lock.controller

import androidx.lifecycle.Observer
import com.meta.lock.utils.LockUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 位置变化监测
 */
object LocationObserver : Observer<String?> {
    /**
     * 位置变化
     */
    override fun onChanged(t: String?) {
        GlobalScope.launch {
            // Both checks are needed: if either the keys or the event is blank, no earlier update
            // has been recorded, so the change is ignored.
            if (LockController.lastKeys.isBlank()) return@launch
            if (LockController.lastEvent.isBlank()) return@launch
            LockController.secondUpdateLock(
                LockController.lastKeys,
                LockUtil.getLockEvent(LockController.lastEvent)
            )
        }
    }
}
