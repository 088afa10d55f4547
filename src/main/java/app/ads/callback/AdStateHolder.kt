/*
 * Holds a time-limited enabled flag and a remembered game package, and can launch that package
 * through GameLauncher. isEnabled clears the flag lazily, on the first check made once 30 seconds
 * have passed since setEnabled(true).
 */
package app.ads.callback

import ad.event.GameLauncher

object AdStateHolder {

    private var enabledAt: Long = 0
    private var enabled: Boolean = false

    private var gamePkg: String? = null

    // The flag expires 30 seconds after it was set.
    fun isEnabled(): Boolean {
        if (enabled && System.currentTimeMillis() - enabledAt >= 30000) {
            enabledAt = 0L
            enabled = false
        }
        return enabled
    }

    fun setGamePkg(gamePkg: String) {
        this.gamePkg = gamePkg
    }


    fun setEnabled(value: Boolean) {
        enabled = value
        if (value) {
            enabledAt = System.currentTimeMillis()
        }
    }

    fun launchGame() {
        // Does nothing if no package was set or the package is empty.
        gamePkg?.let {
            if (it.isNotEmpty()) {
                GameLauncher.launch(it)
            }
        }
    }


}
