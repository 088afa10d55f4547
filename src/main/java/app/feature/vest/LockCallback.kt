package app.feature.vest

/**
 * Answer of a LockChecker.
 */
interface LockCallback {

    fun onResult(locked: Boolean)
}
