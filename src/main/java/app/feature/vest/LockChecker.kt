package app.feature.vest

/**
 * Tells whether the lock (the vest game instead of the app) applies.
 */
interface LockChecker {

    fun checkLock(callback: LockCallback)

    /**
     * Gives the checker the callback that gets its answer; the check runs now.
     */
    fun setCallback(callback: LockCallback) {
        checkLock(callback)
    }
}
