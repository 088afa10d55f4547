/*
 * Seeds the local BackendServer with three online games and bookings for two of them, then starts
 * the main screen. It waits for the appointment dialog's list to fill and checks that only the
 * booked games show, in order. It then taps one and expects the game detail screen. The server is
 * created per test instance and set as the app's base URL before anything runs. @After destroys
 * the screen before stopping the server.
 */
package com.meta.appointment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.home.analytics.AppPrefs
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.mv.GameDetailCompatActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The "booked games online" dialog on the main screen (AppointmentHelper through DialogManager's APPOINTMENT_SHOW). */
@RunWith(RobolectricTestRunner::class)
class AppointmentDialogTest {

    /**
     * Built in the field initializer, so the base URL is set before this test builds any activity.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        // Null when the test failed before the screen was built, hence the safe calls.
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /**
     * Polls for up to 10 s, draining the main looper between checks; it returns without asserting,
     * so the caller checks the outcome itself.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun game(id: Long, name: String) =
        mapOf("gameId" to id, "displayName" to name, "iconUrl" to "", "appDownCount" to 10, "cdnUrl" to "cdn/appointment$id")

    @Test
    fun theBookedGamesOnlineShowAndATapOpensTheGame() {
        AppPrefs.setProtocolAgreed()
        backend.onlineGames += listOf(game(701, "Ace"), game(702, "Bo"), game(703, "Cy"))
        // Only 701 and 703 are booked, so the dialog should list Ace and Cy and leave out Bo.
        backend.bookings["701"] = 1
        backend.bookings["703"] = 2
        // The dialog registers after the splash delay; the main screen's next resume fetches the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        var list: RecyclerView? = null
        waitFor {
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()
            list = dialog?.view?.findViewById(R.id.appointment_rlv)
            (list?.childCount ?: 0) == 2
        }
        // list is assigned inside the polling lambda; after a successful wait it holds the
        // dialog's RecyclerView with its two rows.
        assertEquals(listOf("Ace", "Cy"), (0 until list!!.childCount).map {
            list!!.getChildAt(it).findViewById<TextView>(R.id.appointment_tv).text.toString()
        })

        Thread.sleep(650)
        // Taps the second row (Cy), then reads the next activity the application was asked to
        // start.
        list!!.getChildAt(1).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GameDetailCompatActivity::class.java.name, started.component?.className)
    }
}
