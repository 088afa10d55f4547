/*
 * Starts the main screen under Robolectric, lets the start tasks run, then polls until the
 * application's shadow lists a DAUtil receiver whose filter takes "meta.intent.action.msg",
 * failing if none appears within ten seconds.
 */
package com.meta.anti

import android.os.Looper
import com.meta.box.MainActivity
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AntiInitTest {

    @Test
    fun theStartRegistersTheAntiAddictionReceiverForItsMessages() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // AntiInit.initAnti is a low-priority async start task: it runs after the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // A lambda, so each poll rereads the receiver list; a match needs both the receiver type
        // and the action.
        val registered = { app.registeredReceivers.any { it.broadcastReceiver is DAUtil && it.intentFilter.hasAction("meta.intent.action.msg") } }
        val deadline = System.currentTimeMillis() + 10_000
        while (!registered() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(registered())
        screen.pause().stop().destroy()
    }
}
