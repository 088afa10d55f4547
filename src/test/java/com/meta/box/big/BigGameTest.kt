package com.meta.box.big

import android.app.Activity
import android.os.Looper
import com.meta.vest.VestDispatchManager
import core.client.MetaCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Big-game mode: the shell's start hands over to VestBigGameApplication, which installs the bundled game and launches it. */
@RunWith(RobolectricTestRunner::class)
class BigGameTest {

    private val game = "com.supermegaquest.ancestor.kybk3"

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun theBundledGameIsInstalledFromItsAssetAndLaunchedThenResumedDirectly() {
        // The shell's splash screen, which calls the dispatchers once the app is up.
        val splashScreen = Robolectric.buildActivity(Activity::class.java).setup()
        val splash = splashScreen.get()
        VestDispatchManager.startGameMainActivity(splash)
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(BigGameLoadActivity::class.java.name, started.component?.className)

        val loaderScreen = Robolectric.buildActivity(BigGameLoadActivity::class.java, started).setup()
        val loader = loaderScreen.get()
        waitFor { MetaCore.get().isAppActive(game) }
        assertTrue(MetaCore.get().isAppInstalled(game))
        assertTrue(loader.launched)

        // Back again with the game running: it is resumed, no loader screen.
        VestDispatchManager.startGameMainActivity(splash)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(splash).nextStartedActivity)
        // Later tests share the activity stack.
        loaderScreen.pause().stop().destroy()
        splashScreen.pause().stop().destroy()
    }
}
