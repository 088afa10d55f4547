/*
 * Carries a package name, a start time defaulting to -1 and a pause flag.
 */
package sdk.crash.model

data class GameCrashBean(
    var pkgName: String = "",
    var startTime: Long = -1L,
    var onPause: Boolean = false
) {
    override fun toString(): String {
        return "GameCrashBean(pkgName=$pkgName, startTime=$startTime, isOnPause=$onPause)"
    }
}
