/*
 * Robolectric tests for the 排行 bottom tab of the main screen, run against one local BackendServer
 * that the whole class shares and whose ranking is seeded once. Each test calls openRank, which
 * clears the backend's request log, builds a new MainActivity, taps the tab labelled 排行 and idles
 * the main looper until a resumed RankFragment exists. The tests then reach the pager's
 * RecyclerViews through list() and compare laid-out rows, the recorded request parameters, the
 * load-more footer, the started detail intent and the latest toast.
 */
package com.meta.home

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.home.fragment.RankFragment
import com.meta.home.rank.LoadMoreViewHolder
import com.meta.pojos.TorteRioInfo
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The 排行 bottom tab: its rank tabs list the backend's ranking, page by page as the list is
 * scrolled to its end, a game opens through the game detail module, and a failed request shows
 * the rank error toast.
 */
@RunWith(RobolectricTestRunner::class)
class RankTabTest {

    /**
     * The server starts before LibBuildConfig is pointed at it, because baseUrl() is read from the
     * running server.
     */
    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // 热门 (sortType 1) holds 25 games: a page of 20, then the last 5. 新游 (2) has none.
            backend.rankings[1] = (1..25).map { n ->
                mapOf("id" to 1000 + n, "displayName" to "热门游戏$n", "packageName" to "com.game.hot$n",
                    "iconUrl" to "", "cdnUrl" to "", "briefIntro" to "", "fileSize" to 1024, "appDownCount" to 100 * n)
            }
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /** Starts the main screen, taps 排行 and waits for the rank fragment's first list. */
    private fun openRank(): RankFragment {
        // Clearing here makes last() and size count only this test's requests; the request count
        // of two in scrollingToTheEndLoadsTheNextPage depends on it.
        backend.rankRequests.clear()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = activity.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "排行" }.performClick()
        // The tab switch is handled through posted main-looper work, so the test polls until the
        // fragment has reached resumed, not merely added.
        idleUntil { activity.supportFragmentManager.fragments.any { it is RankFragment && it.isResumed } }
        return activity.supportFragmentManager.fragments.first { it is RankFragment } as RankFragment
    }

    /**
     * Polls for up to 10 s. Each idle() runs only tasks that are due now, without moving the
     * clock, and the 20 ms sleep gives the backend's network thread time to answer. A last idle()
     * delivers any result posted meanwhile, and the assert fails the test at the deadline.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    /**
     * The position is the pager page index, which follows the order of the rank tab bar.
     */
    private fun RankFragment.list(position: Int): RecyclerView = pagerAdapter.getRecyclerView(position)

    /**
     * Only rows that are laid out are read, and rows without the given view are skipped.
     */
    private fun RecyclerView.rowTexts(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun theFirstRankTabListsTheBackendsRanking() {
        val fragment = openRank()
        val tabBar = fragment.requireView().findViewById<LinearLayout>(R.id.rank_rank_tab_bar)
        assertEquals(listOf("热门榜", "新游榜", "飙升榜", "下载榜", "期待榜"),
            (0 until tabBar.childCount).map { (tabBar.getChildAt(it) as TextView).text.toString() })
        val list = fragment.list(0)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The query parameters arrive as strings: sortType 1, the first page, pages of 20.
        assertEquals(listOf("1", "1", "20"), backend.rankRequests.last().let { listOf(it["sortType"], it["pageIndex"], it["pageSize"]) })
        assertEquals(listOf("热门游戏1", "热门游戏2"), list.rowTexts(R.id.tv_rank_name).take(2))
        assertEquals(listOf("1", "2"), list.rowTexts(R.id.tv_rank_rv_number).take(2))
        // Game 1 has appDownCount 100 × 1 = 100, which the row shows as 100人在玩.
        assertEquals("100人在玩", list.rowTexts(R.id.tv_rank_people).first())
        // The rank header shows only the rank top tab, highlighted.
        val header = fragment.requireView().findViewById<View>(R.id.home_tab_layout)
        assertEquals(View.GONE, header.findViewById<View>(R.id.frame_home_tab_recommend).visibility)
        assertEquals(View.GONE, header.findViewById<View>(R.id.frame_home_tab_category).visibility)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.frame_home_tab_rank).visibility)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val list = openRank().list(0)
        // 20 games from page 1 plus one footer row gives 21 items.
        idleUntil { list.adapter?.itemCount == 21 }
        list.scrollToPosition(20)
        // Scrolling to the footer asks for page 2, and its 5 games make 25 rows plus the footer,
        // 26 in all.
        idleUntil { list.adapter?.itemCount == 26 }
        assertEquals("2", backend.rankRequests.last()["pageIndex"])
        list.scrollToPosition(25)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("热门游戏25", list.rowTexts(R.id.tv_rank_name).last())
        // The last page is the end: the last row says so and asks for no further page.
        val end = list.findViewHolderForAdapterPosition(25) as LoadMoreViewHolder
        assertEquals(View.VISIBLE, end.noMoreText.visibility)
        // Only pages 1 and 2 were asked for; reaching the end after page 2 sends no third request.
        assertEquals(2, backend.rankRequests.size)
    }

    @Test
    fun tappingAGameOpensItsDetail() {
        val list = openRank().list(0)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The second row holds 热门游戏2, whose id is 1000 + 2 = 1002.
        list.getChildAt(1).findViewById<View>(R.id.rank_rv_item).performClick()
        val started = shadowOf(list.context as MainActivity).nextStartedActivity
        assertEquals(GameDetailCompatActivity::class.java.name, started.component?.className)
        assertEquals(1002L, started.getParcelableExtra<TorteRioInfo>("key_app_info")!!.gid)
    }

    @Test
    fun aFailedRequestShowsTheRankErrorToast() {
        val fragment = openRank()
        val tabBar = fragment.requireView().findViewById<LinearLayout>(R.id.rank_rank_tab_bar)
        // Child 1 is 新游榜, sortType 2, for which the backend holds no ranking.
        tabBar.getChildAt(1).performClick()
        // Both the request and the toast are awaited, so the toast text is not read before the
        // response is handled.
        idleUntil { backend.rankRequests.any { it["sortType"] == "2" } && ShadowToast.getTextOfLatestToast() != null }
        assertEquals("排行加载出错了，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.rank_process_bar).visibility)
        assertEquals(0, fragment.list(1).adapter?.itemCount)
    }

    @Test
    fun theRankTabToggleSetsTheTabsAndRebuildsThePages() {
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_rank_tab_237", true)
        // The list holds six ids, and one separator is a full-width comma. The test expects six
        // tabs in the list's order, so that comma also splits.
        ToggleControl.setLocalConfig("control_rank_tab", "1,6,2，5,4,3")
        try {
            val fragment = openRank()
            val tabBar = fragment.requireView().findViewById<LinearLayout>(R.id.rank_rank_tab_bar)
            // The tabs are rebuilt after the toggle is read, so the bar is polled until it holds
            // six.
            idleUntil { tabBar.childCount == 6 }
            assertEquals(listOf("热门榜", "好评榜", "新游榜", "飙升榜", "下载榜", "期待榜"),
                (0 until tabBar.childCount).map { (tabBar.getChildAt(it) as TextView).text.toString() })
            assertEquals(6, fragment.requireView().findViewById<ViewPager>(R.id.viewPager_rank).adapter?.count)
            idleUntil { (fragment.list(0).adapter?.itemCount ?: 0) > 0 }
        } finally {
            // Only the local-config switch is turned back; the two local values stay stored but
            // are not read once it is off.
            ToggleControl.setIsLocalConfig(false)
        }
    }
}
