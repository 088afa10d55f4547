package ad.event

import core.client.MetaCore

/**
 * Brings the game an ad was shown for back to the front in the engine (the ad wrappers' "back to
 * game").
 */
object GameLauncher {

    fun launch(pkg: String) {
        MetaCore.get().resumeOrLaunchApp(pkg)
    }
}
