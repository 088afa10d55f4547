package com.meta.home

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.home.analytics.AppPrefs
import app.home.analytics.ToggleConfig
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.home.recommend.mv.GameViewModule
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** 首页 (tab 1): the recommend feed from the backend, its next page, its fallbacks and "not interested". */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private fun game(id: Int, name: String = "Game $id", category: String = "0") = mapOf<String, Any>(
        "id" to id, "gid" to id, "displayName" to name, "packageName" to "com.game$id", "cdnUrl" to "cdn/game$id",
        "param1" to category
    )

    @Before
    fun resetBackend() {
        backend.recommendGames.clear()
        backend.recommendRequests.clear()
        backend.recommendDown = false
        GameViewModule.refreshCache()
    }

    private var controller: ActivityController<MainActivity>? = null

    @After
    fun resetToggles() {
        // A main screen left running would go on loading its feed from this backend.
        controller?.pause()?.stop()?.destroy()
        ToggleControl.setLocalConfig(ToggleConfig.newUserInterestParams, "")
        ToggleControl.setIsLocalConfig(false)
    }

    /** Starts the app on its main screen, whose first tab is 首页, and waits until the feed shows [until]. */
    private fun openHome(until: (List<String>) -> Boolean): RecyclerView {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val feed = activity.findViewById<RecyclerView>(R.id.rv_recommend)
        waitFor { until(shownGames(feed)) }
        return feed
    }

    /** The game names the feed's laid-out rows show. */
    private fun shownGames(feed: RecyclerView): List<String> =
        (0 until feed.childCount).mapNotNull { feed.getChildAt(it).findViewById<TextView>(R.id.tv)?.text?.toString() }
            .filter { it.isNotEmpty() }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun homeShowsTheRecommendedGamesAndLoadsTheNextPageAtTheEnd() {
        backend.recommendGames.addAll((1..28).map { game(it) })
        val feed = openHome { "Game 1" in it }
        assertEquals(listOf("Game 1", "Game 2", "Game 3", "Game 4"), shownGames(feed).take(4))
        assertEquals(listOf("1"), backend.recommendRequests.map { it["index"] })

        // The next page comes in once the list is scrolled to its end.
        waitFor {
            feed.scrollToPosition(feed.adapter!!.itemCount - 1)
            "Game 28" in shownGames(feed)
        }
        assertEquals(listOf("1", "2"), backend.recommendRequests.map { it["index"] })
    }

    @Test
    fun aFailedRequestShowsTheCachedListElseTheFallbackList() {
        backend.recommendDown = true
        backend.fallbackGames((1..4).map { game(100 + it, "Backup $it") })
        openHome { it == listOf("Backup 1", "Backup 2", "Backup 3", "Backup 4") }

        backend.recommendDown = false
        backend.recommendGames.addAll((1..4).map { game(it) })
        openHome { it == listOf("Game 1", "Game 2", "Game 3", "Game 4") }

        backend.recommendDown = true
        openHome { it == listOf("Game 1", "Game 2", "Game 3", "Game 4") }
    }

    @Test
    fun notInterestedRemovesTheGameAndItStaysRemovedOnReload() {
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig(ToggleConfig.noInteresting, true)
        // Agreed at an earlier start, so that the protocol dialog is not the screen's dialog.
        AppPrefs.setProtocolAgreed()
        backend.recommendGames.addAll((201..208).map { game(it) })
        val feed = openHome { "Game 203" in it }
        val row = (0 until feed.childCount).map { feed.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv)?.text == "Game 203" }
        row.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = feed.context as MainActivity
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<TextView>(R.id.tv_no_interesting).performClick()
        waitFor { "Game 203" !in shownGames(feed) }
        assertEquals(7, shownGames(feed).size)

        // The list is cut to rows of four, so the reload shows the first four left.
        openHome { it == listOf("Game 201", "Game 202", "Game 204", "Game 205") }
    }

    @Test
    fun exposuresReRankTheGamesBelowByTheSampledCategory() {
        ToggleControl.setIsLocalConfig(true)
        // One category to sample, and a re-rank on every exposure.
        ToggleControl.setLocalConfig(
            ToggleConfig.newUserInterestParams,
            """{"categorylist":[1],"param_a_list":[1.0],"param_b_list":[1.0],"needshowtimes":1}"""
        )
        backend.recommendGames.addAll((301..308).map { game(it, category = if (it % 2 == 0) "1" else "2") })
        // After the first game shown, the games of category 1 come first.
        openHome { it == listOf(301, 302, 304, 306, 308, 303, 307, 305).map { id -> "Game $id" } }
    }
}
