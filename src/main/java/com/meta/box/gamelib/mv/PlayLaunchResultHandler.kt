package com.meta.box.gamelib.mv

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlayLaunchResultHandler(private val host: GameLibraryFragment) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        host.launch {
            // On failure the flag drops at once; on success it stays set, blocking repeat launches
            // for three seconds.
            GameLibraryFragment.setLaunching(host, success)
            // Clears the launching flag after 3 seconds if it is still set
            if (GameLibraryFragment.isLaunching(host)) {
                delay(3000L)
                GameLibraryFragment.setLaunching(host, false)
            }
        }
    }
}
