/*
 * Seeds two played games in the database but installs only com.rate802 in the engine. It then
 * advances the looper past the splash-delayed start tasks and builds MainActivity. Launching that
 * game and cycling the activity through pause, stop, restart, start and resume is the return the
 * prompt reacts to. The test finds the prompt among the DialogFragments by its rating bar, sets
 * four stars, submits, and reads gameId and score from the server's scores list.
 */
package com.meta.rating

import android.os.Looper
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import core.client.MetaCore
import app.home.analytics.AppPrefs
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.play.IPlayModule
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Back from a game launched from the app, the rating prompt asks about it (RatingGameManager); the stars go to addScore. */
@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {

    /**
     * JUnit builds a new instance per test, so each test gets a server, and its URL is set before
     * MainActivity exists.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /**
     * Returns without failing after 10 s, so the asserts that follow report a timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * myPlayed = true marks each row as a played game. gid 801 gives package com.rate801.
     */
    private fun game(gid: Long, name: String) = TorteRioInfoEntity(
        gid = gid, packageName = "com.rate$gid", displayName = name, iconUrl = "", description = "A game to rate", myPlayed = true
    )

    @Test
    fun backFromAGameTheStarsGoToAddScore() {
        AppPrefs.setProtocolAgreed()
        runBlocking(Dispatchers.IO) { MetaDBHelper.torteRioInfoDao.insertItems(game(801, "Rate One"), game(802, "Rate Two")) }
        val apk = File(RuntimeEnvironment.getApplication().cacheDir, "rate.apk").apply { writeBytes(ByteArray(100)) }
        // Only 802 is installed, so the name check below shows the prompt is about the game that
        // actually ran.
        MetaCore.get().installSilence("com.rate802", apk.path)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller!!.get()

        ModulesMgr.get(IPlayModule::class.java).launchApp(main, "com.rate802", null, true)
        waitFor { MetaCore.get().isAppActive("com.rate802") }
        // The user is in the game, then comes back to the main screen.
        controller!!.pause().stop().restart().start().resume()
        var dialog: DialogFragment? = null
        // The prompt is matched by its rating bar, since other dialog fragments may be present.
        waitFor {
            dialog = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .firstOrNull { it.view?.findViewById<RatingBar>(R.id.rb_rating_score) != null }
            dialog != null
        }
        val view = dialog!!.requireView()
        assertEquals("Rate Two", view.findViewById<TextView>(R.id.tv_rating_game_name).text.toString())

        // Sets the rating directly without touch. The server receives 4f as the string 4.
        view.findViewById<RatingBar>(R.id.rb_rating_score).rating = 4f
        view.findViewById<TextView>(R.id.tv_rating_submit).performClick()
        waitFor { backend.scores.isNotEmpty() }
        assertEquals("802", backend.scores[0]["gameId"])
        assertEquals("4", backend.scores[0]["score"])
        // Removes the two seeded rows so later tests see no com.rate games.
        runBlocking(Dispatchers.IO) { MetaDBHelper.torteRioInfoDao.run { listOf("com.rate801", "com.rate802").mapNotNull { getTorteRioInfoByPkg(it) }.forEach { deleteItem(it) } } }
    }
}
