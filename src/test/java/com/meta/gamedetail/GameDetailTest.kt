/*
 * Drives the game detail screen end to end against a local backend. Each test seeds
 * BackendServer's maps, then opens the screen through IGameDetailModule.gotoDetail, the way the
 * lists do, and reads the views once the main looper and the network have caught up. openDetail
 * builds the exact activity whose intent the module started, so the choice between the compat and
 * legacy screens is part of what is checked. waitFor is the only synchronisation: it runs posted
 * main-thread work and sleeps briefly, round after round, until a condition holds or ten seconds
 * pass.
 */
package com.meta.gamedetail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.gamedetail.GameDetailToggles
import app.gamedetail.module.ui.tab.TabItemView
import com.google.android.material.tabs.TabLayout
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.fragment.GameDetailBriefFragment
import com.meta.gamedetail.fragment.GameDetailTabWebFragment
import com.meta.gamedetail.mv.GameDetailActivityLegacy
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameDetailTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    /**
     * This is the detail row the backend serves for one game. apkSize is 3 × 1024 × 1024 =
     * 3,145,728 bytes, and the icon and cover URLs point back at the same server.
     */
    private fun game(id: Long, name: String, description: String) = mapOf(
        "gid" to id, "name" to name, "packageName" to "com.game$id", "description" to description,
        "apkSize" to 3 * 1024 * 1024, "iconUrl" to "${backend.baseUrl()}icon$id.png",
        "imgUrls" to listOf("${backend.baseUrl()}cover$id-1.png", "${backend.baseUrl()}cover$id-2.png")
    )

    /** Taps a game the way the lists do (IGameDetailModule.gotoDetail), then opens the screen it started. */
    private inline fun <reified A : Activity> openDetail(tapped: TorteRioInfo): A {
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(app, tapped, ResIdBean.newInstance())
        // nextStartedActivity takes the intent the module just fired from the shadow application's
        // queue, so the screen gets the same extras a real launch would.
        val started = shadowOf(app).nextStartedActivity
        // The class name pins where the module routed the tap: to the compat activity or the
        // legacy one.
        assertEquals(A::class.java.name, started.component?.className)
        // setup() runs create, start and resume, so the returned screen is resumed. Its data still
        // arrives asynchronously, hence the waits in the tests.
        return Robolectric.buildActivity(A::class.java, started).setup().get()
    }

    private fun openDetail(gid: Long): GameDetailCompatActivity =
        openDetail(TorteRioInfo().apply { this.gid = gid; packageName = "com.game$gid" })

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // A condition that is already true returns without idling. On timeout the loop just ends,
        // and the caller's own assertion reports the failure.
        while (!condition() && System.currentTimeMillis() < deadline) {
            // idle() runs everything posted to the main looper, and the sleep gives background
            // network threads time to deliver replies before the next round.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The game name that the screen shows, once it shows one. */
    private fun shownName(screen: GameDetailCompatActivity): String {
        val name = screen.findViewById<TextView>(R.id.tv_game_name)
        waitFor { name.text.isNotEmpty() }
        return name.text.toString()
    }

    @Test
    fun aTappedGameShowsItsNameSizeAndDescription() {
        // Two games are served, so the screen has to pick gid 8 rather than the first row.
        backend.detailGames += game(7, "Star Farm", "Grow stars on a farm.")
        backend.detailGames += game(8, "Sea Race", "Race boats at sea.")
        val screen = openDetail(8)
        assertEquals("Sea Race", shownName(screen))
        assertEquals("Race boats at sea.", screen.findViewById<TextView>(R.id.tv_game_desc).text.toString())
        // Showing 3,145,728 bytes as "3.15 MB" matches dividing by 1,000,000 and rounding to two
        // places; dividing by 1,048,576 would give 3.00.
        assertEquals("3.15 MB", screen.findViewById<TextView>(R.id.tv_apk_size).text.toString())
    }

    @Test
    fun aSecondVisitWithinTheCacheTimeShowsTheDetailTheRepositoryKept() {
        backend.detailGames += game(7, "Star Farm", "Grow stars on a farm.")
        backend.detailGames += game(8, "Sea Race", "Race boats at sea.")
        assertEquals("Sea Race", shownName(openDetail(8)))
        // Index 1 holds gid 8, which was added second. The backend now serves a new name, and the
        // second visit must still show the kept one.
        backend.detailGames[1] = game(8, "Sea Race II", "Race boats at sea.")
        assertEquals("Sea Race", shownName(openDetail(8)))
    }

    @Test
    fun theScreenShowsScoreCommentsAndBookingsAndItsButtonBooksTheGame() {
        backend.detailGames += game(7, "Star Farm", "Grow stars on a farm.")
        backend.detailGames += game(8, "Sea Race", "Race boats at sea.")
        // The score, comment total and booking count are keyed by the gid as a string.
        backend.gameScores["8"] = 8.6
        backend.commentTotals["8"] = 12L
        backend.bookings["8"] = 4
        val screen = openDetail(8)
        val rating = screen.findViewById<TextView>(R.id.tv_rating)
        val comments = screen.findViewById<TextView>(R.id.tv_comment)
        val bookings = screen.findViewById<TextView>(R.id.tv_booking_count)
        waitFor { rating.text.isNotEmpty() && comments.text.isNotEmpty() && bookings.text.isNotEmpty() }
        assertEquals("8.6分", rating.text.toString())
        assertEquals("12条评论", comments.text.toString())
        assertEquals("4人预约", bookings.text.toString())

        val book = screen.findViewById<Button>(R.id.btn_subscribe)
        book.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's button counts as another tap, so the test waits past the app-wide tap
        // throttle, and meanwhile the dialog gets added.
        Thread.sleep(650)
        // single() demands exactly one dialog fragment; the path taken is booking without a phone
        // number.
        screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
            .findViewById<View>(R.id.btn_subscribe_without_phone).performClick()
        // Booking is expected to raise the count from 4 to 5 and relabel the button 已预约.
        waitFor { bookings.text.toString() == "5人预约" }
        assertEquals("5人预约", bookings.text.toString())
        assertEquals("已预约", book.text.toString())
        // Tapping the booked button again cancels the booking. The test taps nothing else and
        // expects 4 and 预约 to come back.
        book.performClick()
        waitFor { bookings.text.toString() == "4人预约" }
        assertEquals("4人预约", bookings.text.toString())
        assertEquals("预约", book.text.toString())
    }

    @Test
    fun theTabsOpenTheBriefWithItsCoversTheCommentPageAndTheRelatedGames() {
        // Local toggle config turns the recommendation tab on; dropLocalToggles switches local
        // config off again after each test.
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig(GameDetailToggles.recommendKey, true)
        backend.detailGames += game(7, "Star Farm", "Grow stars on a farm.")
        backend.detailGames += game(8, "Sea Race", "Race boats at sea.")
        // Related games for gid 8, each with an id, a package and a display name. The names are
        // what the third tab is checked for.
        backend.similarGames["8"] = listOf(7L to "Star Farm", 9L to "Moon Base").map { (id, name) ->
            mapOf("id" to id, "packageName" to "com.game$id", "displayName" to name, "iconUrl" to "", "cdnUrl" to "", "appDownCount" to 1)
        }
        val screen = openDetail(8)
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        // Three tabs means the recommendation tab was added beside the brief and comment tabs.
        waitFor { tabs.tabCount == 3 }
        // Titles come from each tab's custom TabItemView and are expected in this order: brief,
        // comments, related.
        assertEquals(listOf("简介", "评论", "相关推荐"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TabItemView).getTabTitle().toString() })
        // The brief page's web view is expected to load detail-info with gameId=8 followed by
        // further query parameters.
        assertTrue(pageUrl(screen) { it is GameDetailBriefFragment }.contains("gameserv/GameDetail/detail-info.html?gameId=8&"))
        val covers = screen.findViewById<RecyclerView>(R.id.coverRv)
        // The two covers come from the two imgUrls that game() gives gid 8.
        waitFor { covers.childCount == 2 }
        assertEquals(2, covers.childCount)

        tabs.getTabAt(1)!!.select()
        // GameDetailBriefFragment also passes the GameDetailTabWebFragment check, so it is
        // excluded to reach the comment page.
        assertTrue(pageUrl(screen) { it is GameDetailTabWebFragment && it !is GameDetailBriefFragment }
            .contains("webserver/gameserv/GameDetail/detail-comment.html?gameId=8&"))

        tabs.getTabAt(2)!!.select()
        val related = screen.findViewById<RecyclerView>(R.id.rv_game_detail_recommend)
        // findViewById can return null until the third tab's page is inflated, hence the null
        // check inside the wait.
        waitFor { related != null && related.childCount == 2 }
        assertEquals(listOf("Star Farm", "Moon Base"), (0 until related.childCount).map {
            related.getChildAt(it).findViewById<TextView>(R.id.tv_game_detail_recommend).text.toString()
        })
    }

    @After
    fun dropLocalToggles() = ToggleControl.setIsLocalConfig(false)

    /** The URL that the tab page picked out has loaded in its web view, once it has. */
    private fun pageUrl(screen: GameDetailCompatActivity, page: (Fragment) -> Boolean): String {
        var url: String? = null
        waitFor {
            // Only the first fragment the predicate accepts is looked at. lastLoadedUrl stays null
            // until its web_view has loaded something.
            url = screen.supportFragmentManager.fragments.firstOrNull(page)?.view?.findViewById<WebView>(R.id.web_view)
                ?.let { shadowOf(it).lastLoadedUrl }
            url != null
        }
        // On timeout this is an empty string, which makes the callers' contains checks fail.
        return url.orEmpty()
    }

    @Test
    fun aGameWithNeitherIdNorCdnUrlOpensTheNativeScreenWithWhatTheListKnew() {
        backend.detailGames += game(7, "Star Farm", "Grow stars on a farm.")
        backend.detailGames += game(8, "Sea Race", "Race boats at sea.")
        // With neither a gid nor a cdn URL set, the module is expected to route to
        // GameDetailActivityLegacy. That screen shows the item's own name and description, not any
        // served row.
        val screen = openDetail<GameDetailActivityLegacy>(TorteRioInfo().apply {
            packageName = "com.local.game"; name = "Local Game"; description = "Found on this phone."
        })
        val name = screen.findViewById<TextView>(R.id.tv_game_name)
        waitFor { name.text.isNotEmpty() }
        assertEquals("Local Game", name.text.toString())
        assertEquals("Found on this phone.", screen.findViewById<TextView>(R.id.tv_game_desc).text.toString())
    }

    @Test
    fun anUnknownGameShowsTheNetworkErrorToast() {
        backend.detailGames += game(7, "Star Farm", "Grow stars on a farm.")
        // Gid 99 has no row in the backend's list, and the screen is expected to answer with its
        // network error toast.
        openDetail(99)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("网络链接故障，请检查下您的网络环境~", ShadowToast.getTextOfLatestToast())
    }
}
