/*
 * Declares a lock status detector on top of AbsLockStatusDetector, tied to the
 * LockUtil.KEY_LOCK_BOTTOM_TABS key, with slots for a handler and a pending runnable and a nested
 * reporter type for LockInfo results.
 */
package app.lock.vest.detect

import android.os.Handler
import com.meta.lock.utils.LockUtil
import com.meta.vest.quickstart.lock.AbsLockStatusDetector
import com.meta.vest.quickstart.lock.AbsLockStatusDetector.LockInfo

/**
 * 锁区状态检测器
 */
class LockStatusDetector : AbsLockStatusDetector() {
    companion object {
        private val lockKey = LockUtil.KEY_LOCK_BOTTOM_TABS
    }

    private var handler: Handler? = null
    private var pendingRunnable: Runnable? = null

    fun verifyLock(reporter: LockInfoReporter) {
    }

    fun applyLockInfo(reporter: LockInfoReporter, lockInfo: LockInfo) {
    }

    class LockInfoReporter {
        fun report(lockInfo: LockInfo) {
        }
    }
}
