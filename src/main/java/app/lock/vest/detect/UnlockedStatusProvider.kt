/*
 * Answers every LockChecker request by calling the callback synchronously, inside checkLock
 * itself.
 */
package app.lock.vest.detect

import app.feature.vest.LockCallback
import app.feature.vest.LockChecker

/**
 * 锁区状态提供者
 * 始终回调 true。
 */
class UnlockedStatusProvider : LockChecker {
    override fun checkLock(callback: LockCallback) {
        callback.onResult(true)
    }
}
