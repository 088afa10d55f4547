/*
 * With moduleReady true, waitingForLaunch stays set for three seconds and startApp runs after that
 * delay; otherwise startApp runs at once.
 */
package com.meta.gamedetail.mv

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LaunchAppCallback(private val activity: GameDetailCompatActivity) : (Boolean) -> Unit {

	override fun invoke(moduleReady: Boolean) {
		activity.launch {
			activity.waitingForLaunch = moduleReady
			if (activity.waitingForLaunch) {  // Reset flag after 3 seconds.
				delay(3000L)
				activity.waitingForLaunch = false
			}

			activity.startApp()
		}
	}
}
