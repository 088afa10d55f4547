/*
 * Base class whose throwIfDebug throws only while HostContext.debugMode is set.
 */
package app.env

abstract class DebugGuard {
    fun throwIfDebug(message: String) {
        if (HostContext.debugMode) {
            throw RuntimeException(message)
        }
    }
}
