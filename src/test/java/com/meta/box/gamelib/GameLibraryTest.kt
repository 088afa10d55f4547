/*
 * Seeds the local database with two played games and one unplayed game, turns on the library's
 * category toggle, and gives the server two categories and five feed games. It then opens the 游戏库
 * tab from the main screen. It checks the category strip, the count of played games and the feed
 * rows. It then checks that tapping a category sets the DownloadPrefs flag and starts
 * ClassifyDetailActivity with that category's tag. The server is created per test, and @After
 * stops it and turns the local toggle config off.
 */
package com.meta.box.gamelib

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.melvozo.event.DownloadPrefs
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.box.R
import com.meta.box.classify.classify.ClassifyDetailActivity
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.config.LibBuildConfig
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 游戏库 (tab 2): the played games, the category strip and the library's feed; a category opens its detail. */
@RunWith(RobolectricTestRunner::class)
class GameLibraryTest {

    /**
     * Created with the test instance, so the base URL is set before the activity is built.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() {
        backend.stop()
        // Runs even when the test fails, so later tests do not inherit the local toggle values.
        ToggleControl.setIsLocalConfig(false)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Texts of the given view in the bound rows; rows lacking that view are skipped.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun theLibraryListsPlayedGamesCategoriesAndGamesAndACategoryOpensItsDetail() {
        runBlocking {
            // runBlocking waits for the suspending insert, so the rows exist before the screen
            // reads them. Only the two rows with myPlayed = true should count, as the rv_used
            // assertion expects.
            MetaDBHelper.getTorteRioInfoDao().insertItems(
                TorteRioInfoEntity(gid = 7, packageName = "com.played7", displayName = "Played 7", myPlayed = true, updateTimestamp = 2),
                TorteRioInfoEntity(gid = 8, packageName = "com.played8", displayName = "Played 8", myPlayed = true, updateTimestamp = 1),
                TorteRioInfoEntity(gid = 9, packageName = "com.other9", displayName = "Not played")
            )
        }
        // The category strip shows while the library's category toggle is on.
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_game_library_category", true)
        backend.gameClassifies += listOf(
            mapOf("id" to 1, "classify" to "角色扮演", "tag" to "角色扮演", "type" to 0),
            mapOf("id" to 2, "classify" to "射击", "tag" to "射击", "type" to 0)
        )
        backend.recommendGames += (1..5).map { mapOf("id" to it, "gid" to it, "displayName" to "Game $it", "packageName" to "com.game$it", "cdnUrl" to "cdn/game$it") }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab is found by its title, not its position, and then clicked.
        val bar = activity.findViewById<LinearLayout>(R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_main_tab).text == "游戏库" }.performClick()
        // Waits until the library feed has bound "Game 4", the last game of the first full row.
        waitFor { activity.findViewById<RecyclerView>(R.id.rv_game_library)?.texts(R.id.tv)?.contains("Game 4") == true }
        val library = activity.findViewById<RecyclerView>(R.id.rv_game_library)

        val categories = library.findViewById<RecyclerView>(R.id.rv_category)
        waitFor { categories.texts(R.id.category_name) == listOf("角色扮演", "射击") }
        // Counts adapter items rather than bound views, so it does not depend on layout.
        assertEquals(2, library.findViewById<RecyclerView>(R.id.rv_used).adapter!!.itemCount)
        // Rows of four: the fifth game waits for a full row.
        assertEquals(listOf("Game 1", "Game 2", "Game 3", "Game 4"), library.texts(R.id.tv))

        Thread.sleep(650)
        // The flag starts false, so the tap must be what sets it.
        assertFalse(DownloadPrefs.isFakeTagToCategory())
        // Child 1 is 射击, and its tag must reach the started intent's game_category_tag extra.
        categories.getChildAt(1).performClick()
        assertTrue(DownloadPrefs.isFakeTagToCategory())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ClassifyDetailActivity::class.java.name, started.component?.className)
        assertEquals("射击", started.getStringExtra("game_category_tag"))
    }
}
