/*
 * Tests the community's circle screens under Robolectric against one BackendServer, which the
 * companion fills before any test. It holds two circles, two blocks for c1, twelve ordinary posts,
 * one pinned post and two games. Screens open either from MainActivity's bottom bar with local
 * toggles set, or through ICommunityModule.gotoGameCircle and the recorded start intent. idleUntil
 * moves the main looper's clock forward in 100 ms steps so delayed work runs. closeScreens resets
 * the toggles and the recorded feed requests between tests.
 */
package com.meta.community

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.community.games.GameCirclePlayGameActivity
import com.meta.community.main.CommunityMainActivity
import com.meta.community.main.fragment.CircleBlockFragment
import com.meta.community.main.fragment.CommunityMainFragment
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.xyx.utils.MetaUserUtil
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The game circle: bottom tab 4 (社区) shows the default circle with its block tabs and the first
 * tab's posts page by page; /community/mainactivity opens a game's circle; its play button lists
 * the circle's games.
 */
@RunWith(RobolectricTestRunner::class)
class GameCircleTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // cdnUrl is built from the id, so 301 gives "cdn/301".
            fun game(id: Long, name: String) = mapOf("gameId" to id, "gameName" to name, "cdnUrl" to "cdn/$id")
            // androidGameId is the game id as a string, such as "301"; every circle has status 1
            // and the same feed counts.
            fun circle(id: String, name: String, gameId: Long, games: List<Map<String, Any>>) = mapOf(
                "id" to id, "name" to name, "androidGameId" to "$gameId", "androidGameName" to name, "icon" to "",
                "backend" to "", "description" to "$name 的讨论区", "status" to 1, "createTime" to 1L,
                "feedCount" to 12, "newFeedCount" to 2, "androidGameList" to games
            )
            // c1 comes first; game 401 belongs only to c2.
            backend.circles += circle("c1", "星海争霸", 301, listOf(game(301, "星海争霸"), game(302, "星海争霸2")))
            backend.circles += circle("c2", "钓鱼达人", 401, listOf(game(401, "钓鱼达人")))
            // Only c1 has blocks, which become its two block tabs.
            backend.circleBlocks["c1"] = listOf(
                mapOf("blockId" to 11, "blockName" to "攻略", "blockStatus" to 1),
                mapOf("blockId" to 12, "blockName" to "组队", "blockStatus" to 1)
            )
            // Twelve posts, the newest first: a page of ten, then the last two and the oldest, the pinned one.
            for (n in 1..12) {
                // createTime is 2000 − n, so p1 (1999) is the newest and p12 (1988) the oldest of
                // the twelve; likeCount is n, so p1 starts at 1 like.
                backend.posts["p$n"] = mutableMapOf<String, Any>(
                    "resId" to "p$n", "resType" to "FORUM", "gameCircleId" to "c1", "gameCircleName" to "星海争霸",
                    "blockIds" to "11", "uid" to "u$n", "uname" to "作者$n", "title" to "帖子$n", "content" to "[]",
                    "likeCount" to n, "createTime" to 2000L - n
                )
            }
            // Pinned with isTop = 1, and with createTime 1 it is older than every other post.
            backend.posts["top"] = mutableMapOf<String, Any>(
                "resId" to "top", "resType" to "FORUM", "gameCircleId" to "c1", "uid" to "u0", "uname" to "管理员",
                "title" to "置顶公告", "content" to "[]", "isTop" to 1, "createTime" to 1L
            )
            // 302 has more downloads (900) than 301 (500), which decides the order the play list
            // is checked in.
            backend.circleGames["301"] = mapOf("id" to 301, "displayName" to "星海争霸", "iconUrl" to "", "fileSize" to 1048576, "appDownCount" to 500, "cdnUrl" to "")
            backend.circleGames["302"] = mapOf("id" to 302, "displayName" to "星海争霸2", "iconUrl" to "", "fileSize" to 2097152, "appDownCount" to 900, "cdnUrl" to "")
            // The backend URL is set only after all the data is seeded.
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Screens close in the order they were opened.
        screens.forEach { it.pause().stop().destroy() }
        // Local toggles outlive the test: the bottom tabs go back to their default ("").
        ToggleControl.setLocalConfig("control_bottom_tab_x", "")
        // Turns local config off again after the tab value is reset.
        ToggleControl.setIsLocalConfig(false)
        // Clears the feed request log, so the page-number check sees only one test's requests.
        backend.circleFeedRequests.clear()
    }

    /**
     * idleFor(100 ms) moves the looper's clock forward, so delayed posts run as well as queued
     * ones; the last idle runs whatever the final step posted, before the assert.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    /**
     * Rows without a TextView of that id are skipped, so headers and footers add nothing.
     */
    private fun RecyclerView.texts(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** Opens /community/mainactivity through the community module, as the circle links do, and waits for its circle. */
    private fun openCircle(gameId: Long): CommunityMainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Starts from the application context, and reads the started activity back from the shadow
        // application.
        ModulesMgr.get(ICommunityModule::class.java).gotoGameCircle(app, gameId)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CommunityMainActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(CommunityMainActivity::class.java, intent).setup().also { screens += it }.get()
    }

    @Test
    fun tabFourShowsTheCircleItsBlocksAndItsPostsPageByPage() {
        ToggleControl.setIsLocalConfig(true)
        // Local toggles are switched on and set before MainActivity is built.
        ToggleControl.setLocalConfig("control_bottom_tab_x", "1,4")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        val bar = activity.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "社区" }.performClick()
        // Waits until the circle fragment is resumed, not merely added.
        idleUntil { activity.supportFragmentManager.fragments.any { it is CommunityMainFragment && it.isResumed } }
        val circle = activity.supportFragmentManager.fragments.first { it is CommunityMainFragment }.requireView()

        // The stand-in's first circle, as no game is named, with the two fixed tabs and its blocks.
        idleUntil { circle.findViewById<TextView>(R.id.tv_game_name).text == "星海争霸" }
        // The pinned post is the only entry in the top list.
        idleUntil { circle.findViewById<RecyclerView>(R.id.recyclerview_top).texts(R.id.tv_content) == listOf("置顶公告") }
        val tabs = circle.findViewById<TabLayout>(R.id.main_home_tab_layout)
        // Four tabs: the two fixed ones plus c1's two blocks.
        idleUntil { tabs.tabCount == 4 }
        assertEquals(
            listOf(activity.getString(R.string.newest_block), activity.getString(R.string.hottest_block), "攻略", "组队"),
            (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() }
        )

        // The first tab lists the newest posts, ten a page; the list's end brings the next page.
        val block = activity.supportFragmentManager.fragments.first { it is CommunityMainFragment }
            .childFragmentManager.fragments.first { it is CircleBlockFragment && it.isResumed }
        // The feed list of the resumed block fragment, the first tab.
        val list = block.requireView().findViewById<RecyclerView>(R.id.message_recycler_view)
        idleUntil { "帖子1" in list.texts(R.id.description) }
        // Newest first, p1 then p2, with their authors in the same order.
        assertEquals(listOf("帖子1", "帖子2"), list.texts(R.id.description).take(2))
        assertEquals(listOf("作者1", "作者2"), list.texts(R.id.tv_uname).take(2))
        // Scrolls again on each round, because each new page moves the end of the list.
        idleUntil {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            "帖子12" in list.texts(R.id.description)
        }
        // Exactly two feed requests, page 1 then page 2, with the page numbers sent as strings.
        assertEquals(listOf("1", "2"), backend.circleFeedRequests.map { it["pageNum"] })
    }

    @Test
    fun theRouteOpensTheGamesCircleAndItsPlayButtonListsTheCirclesGames() {
        // Game 401 opens c2.
        val activity = openCircle(401)
        idleUntil { activity.findViewById<TextView>(R.id.tv_game_name).text == "钓鱼达人" }

        // A second screen, for game 301 in c1.
        val first = openCircle(301)
        idleUntil { first.findViewById<TextView>(R.id.tv_game_name).text == "星海争霸" }
        Thread.sleep(650)
        first.findViewById<android.view.View>(R.id.rl_community_game_click).performClick()
        val intent = shadowOf(first).nextStartedActivity
        assertEquals(GameCirclePlayGameActivity::class.java.name, intent.component?.className)
        val games = Robolectric.buildActivity(GameCirclePlayGameActivity::class.java, intent).setup().also { screens += it }.get()
        val list = games.findViewById<RecyclerView>(R.id.rv_play_game)
        // The most downloaded first, under the count of games.
        idleUntil { list.texts(R.id.tv_play_game_name) == listOf("星海争霸2", "星海争霸") }
        // The first child is a header row whose first TextView counts the games.
        assertEquals("共2款游戏", (list.getChildAt(0) as? LinearLayout)?.let { (it.getChildAt(0) as TextView).text.toString() })
    }

    @Test
    fun aSignedInUsersLikeCountsOnTheRowAndAtTheBackend() {
        // The user is built from JSON, so uuId, sessionId and userName are all set.
        MetaUserUtil.saveCurrentUser(Gson().fromJson("""{"uuId":"fan1","sessionId":"s-fan1","userName":"Fan"}""", MetaUserInfo::class.java))
        // finally clears the user even when an assertion fails, since closeScreens does not.
        try {
            val activity = openCircle(301)
            val block = activity.supportFragmentManager.fragments.first { it is CommunityMainFragment }
                .childFragmentManager.fragments.first { it is CircleBlockFragment && it.isResumed }
            val list = block.requireView().findViewById<RecyclerView>(R.id.message_recycler_view)
            idleUntil { "帖子1" in list.texts(R.id.description) }
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.description)?.text == "帖子1" }
            // p1 starts with a likeCount of 1.
            assertEquals("1", row.findViewById<TextView>(R.id.tv_like).text.toString())
            row.findViewById<android.view.View>(R.id.ll_like).performClick()
            // The backend records fan1's like on p1 as 1 and raises the post's likeCount from 1 to
            // 2.
            idleUntil { backend.evaluations["p1"]?.get("fan1") == 1 }
            assertEquals(2, backend.posts["p1"]!!["likeCount"])
            // The same row now shows 2.
            assertEquals("2", row.findViewById<TextView>(R.id.tv_like).text.toString())
        } finally {
            MetaUserUtil.cleanCurrentUser()
        }
    }

    @Test
    fun aGameWithoutACircleShowsTheStandInsAnswer() {
        // No circle has game 999, and the screen shows the backend's error text as a toast.
        openCircle(999)
        idleUntil { ShadowToast.getTextOfLatestToast() == "no such game circle" }
    }
}
