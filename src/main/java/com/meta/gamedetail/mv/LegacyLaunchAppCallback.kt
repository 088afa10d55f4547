/*
 * Launch-result callback that sets the activity's launching flag to the result and, if true,
 * clears it after three seconds in a coroutine.
 */
package com.meta.gamedetail.mv

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LegacyLaunchAppCallback(private val activity: GameDetailActivityLegacy) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) { activity.launch {
                    activity.isLaunching = result
                    if (activity.isLaunching) {
                        delay(3000)
                        activity.isLaunching = false
                    } } }
}
