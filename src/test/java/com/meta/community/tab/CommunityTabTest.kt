/*
 * Exercises the community tab inside MainActivity against one BackendServer that the class fills
 * once with circles, posts, recent circle ids and twelve cards. tapCommunity clears the recorded
 * card requests, sets local toggles for the bottom tabs, builds MainActivity and clicks 社区;
 * openCommunityTab also waits for the first card page. Tests change toggles, backend flags, the
 * Room table and post content. tearDown and a finally block reset the toggles, cardsDown, the
 * changed post content and recommendedPosts, because the server and the toggles persist across
 * tests.
 */
package com.meta.community.tab

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import app.feed.report.params.CommunityPlayHelper
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.base.video.full.PlayerFullScreenActivity
import com.meta.box.MainActivity
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.community.R
import com.meta.community.detail.ArticleDetailActivityNew
import com.meta.community.tab.adapter.CardAdapter
import com.meta.community.tab.adapter.RecommendAdapter
import com.meta.config.LibBuildConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * 社区 as tab 14: the community page lists the circles the user visited and the backend's cards, the
 * list's end loads the next card page, a post of a post card opens /article/detail, and a failed card
 * request leaves a reload view. A player of one of the recommend games also gets the 推荐 page.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityTabTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // The feedCount and newFeedCount fields are part of each circle's record.
            backend.circles += listOf(
                mapOf("id" to "c1", "name" to "星际圈", "androidGameId" to 101, "icon" to "", "feedCount" to 5, "newFeedCount" to 2),
                mapOf("id" to "c2", "name" to "农场圈", "androidGameId" to 102, "icon" to "", "feedCount" to 3, "newFeedCount" to 1)
            )
            // p1 and p2 belong to circle c1 with commentCount 4, which the post card is expected
            // to show as 4评论 under the circle name 星际圈.
            for ((resId, title) in listOf("p1" to "第一帖", "p2" to "第二帖")) {
                backend.posts[resId] = mutableMapOf<String, Any>("resId" to resId, "gameCircleId" to "c1", "title" to title,
                    "content" to "[]", "commentCount" to 4, "createTime" to System.currentTimeMillis())
            }
            // The recommend page's circle: its game is one of the nine that open that page.
            backend.circles += mapOf("id" to "c3", "name" to "推荐圈", "androidGameId" to 77793, "icon" to "", "feedCount" to 2, "newFeedCount" to 0)
            // p3 and p4 carry author and like fields, which the recommend rows need in addition to
            // the card posts' fields.
            for ((resId, title) in listOf("p3" to "推荐一", "p4" to "推荐二")) {
                backend.posts[resId] = mutableMapOf<String, Any>("resId" to resId, "resType" to "FORUM", "gameCircleId" to "c3", "title" to title,
                    "content" to "[]", "uid" to "u1", "uname" to "作者", "uportrait" to "", "origin" to "", "tagName" to "",
                    "commentCount" to 1, "likeCount" to 3, "createTime" to System.currentTimeMillis())
            }
            // The recent ids are in the order c2, then c1, which the recent row is expected to
            // show as 农场圈 then 星际圈.
            backend.recentCircleIds += listOf("c2", "c1")
            // 12 cards: a post card, then circle cards; a page holds 10.
            backend.cards += mapOf("cardId" to 1, "cardName" to "热门帖子", "cardType" to 3, "resIds" to listOf("p1", "p2"))
            // Cards 2 to 11 point at c2 and card 12 at c1. Only the second page's last card names
            // 星际圈.
            for (n in 2..12) {
                backend.cards += mapOf("cardId" to n, "cardName" to "圈子$n", "cardType" to 1, "circleIds" to listOf(if (n == 12) "c1" else "c2"))
            }
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Set by tapCommunity. tearDown skips it when a test never opened the main screen.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // cardsDown lives on the shared server, so it is reset even when a failing test leaves it
        // on.
        backend.cardsDown = false
        // The local toggles outlive the test: "" and false are what unset toggles read.
        ToggleControl.setLocalConfig("control_bottom_tab_x", "")
        ToggleControl.setLocalConfig("control_community_recommend_tab", false)
        ToggleControl.setIsLocalConfig(false)
    }

    /** Starts the main screen with tabs 1 and 14 and taps 社区. */
    private fun tapCommunity(): MainActivity {
        // The server and its request log are shared, so clearing the log here means each test
        // reads only its own card requests.
        backend.cardRequests.clear()
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_bottom_tab_x", "1,14")
        // Building after the toggles are set lets MainActivity lay out its bottom bar from them.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val bar = activity.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "社区" }.performClick()
        return activity
    }

    /** Taps 社区 and waits for the community page's first card page. */
    private fun openCommunityTab(): RecyclerView {
        val activity = tapCommunity()
        // Waits until the card adapter holds data; the rv_card lookup itself can return null while
        // the page is still loading.
        idleUntil { (activity.findViewById<RecyclerView>(R.id.rv_card)?.adapter as CardAdapter?)?.data?.isNotEmpty() == true }
        // The page's load-more view enables itself 50 ms after the page came in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity.findViewById(R.id.rv_card)
    }

    /**
     * Polls like the other files' helper, but runs 50 ms of looper time each round, within the
     * same 10 seconds of real time.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    /**
     * Also skips a view when it or any of its parents is not visible, so hidden labels inside a
     * row are not counted.
     */
    private fun RecyclerView.rowTexts(id: Int): List<String> = (0 until childCount)
        .mapNotNull { getChildAt(it).findViewById<TextView>(id)?.takeIf { v -> v.isShown }?.text?.toString() }

    @Test
    fun theCommunityPageShowsRecentCirclesAndPostCards() {
        val cards = openCommunityTab()
        // The first request asks for page 1 with page size 10 and cardStatus 1. The recorded query
        // values arrive as strings.
        assertEquals(listOf("1", "10", "1"), backend.cardRequests.first().let { listOf(it["pageNum"], it["pageSize"], it["cardStatus"]) })
        val recent = cards.findViewById<RecyclerView>(R.id.rv_recent)
        // The recent row fills in asynchronously, one item for each of the two recent circle ids.
        idleUntil { recent.adapter?.itemCount == 2 }
        assertEquals(listOf("农场圈", "星际圈"), recent.rowTexts(R.id.tv_game_name))
        assertEquals("热门帖子", cards.rowTexts(R.id.tv_post_card_title).first())
        assertEquals("第一帖", cards.rowTexts(R.id.tv_post_content_name).first())
        assertEquals("4评论", cards.rowTexts(R.id.tv_three_dot_content_comment).first())
        assertEquals("星际圈", cards.rowTexts(R.id.tv_three_dot_content_circle).first())
        // Scrolling one screen height brings p2's row into view, since rowTexts reads only rows
        // that are laid out.
        cards.scrollBy(0, cards.height)
        assertEquals("第二帖", cards.rowTexts(R.id.tv_post_content_name).last())
    }

    @Test
    fun theListsEndLoadsTheNextCardPage() {
        val cards = openCommunityTab()
        // 11 items on the first page: the post card's 2 post rows, plus circle cards 2 to 10.
        val adapter = cards.adapter as CardAdapter
        // The first page: 2 post rows and 9 circle cards.
        assertEquals(11, adapter.data.size)
        cards.scrollToPosition(adapter.itemCount - 1)
        // Scrolling to the end requests page 2, which brings cards 11 and 12, so 11 + 2 = 13
        // items.
        idleUntil { backend.cardRequests.any { it["pageNum"] == "2" } && adapter.data.size == 13 }
        cards.scrollToPosition(adapter.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The page-2 rows are laid out only after this second scroll. Card 12 points at c1, so the
        // last circle row reads 星际圈.
        assertEquals("星际圈", cards.rowTexts(R.id.tv_game_name).last())
    }

    @Test
    fun tappingAPostOpensArticleDetailWithItsResId() {
        val cards = openCommunityTab()
        cards.scrollBy(0, cards.height)
        // Picks the second post's row by its title, which is shown only after the scroll above.
        val row = (0 until cards.childCount).map { cards.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_post_content_name)?.text == "第二帖" }
        Thread.sleep(650)
        row.performClick()
        val started = shadowOf(controller!!.get()).nextStartedActivity
        // The post's resId travels in the intent as a serializable extra.
        assertEquals("p2", started.getSerializableExtra("EXTRA_RES_ID"))
        assertEquals(ArticleDetailActivityNew::class.java.name, started.component?.className)
    }

    @Test
    fun aPlayerOfARecommendGameGetsTheRecommendPage() {
        // Stores a local game row whose gid equals circle c3's androidGameId, 77793.
        runBlocking { MetaDBHelper.getTorteRioInfoDao().insertItems(TorteRioInfoEntity(gid = 77793, packageName = "com.recommend77793")) }
        ToggleControl.setIsLocalConfig(true)
        // The recommend page also needs this toggle, and tearDown sets it back to false.
        ToggleControl.setLocalConfig("control_community_recommend_tab", true)
        val activity = tapCommunity()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout_community_tab)
        // The tab layout fills in asynchronously, so the test waits for both tabs, 推荐 and 游戏圈, to
        // appear.
        idleUntil { tabs.tabCount == 2 }
        assertEquals(listOf("推荐", "游戏圈"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        // The recommend list and its adapter can be missing while loading, and both cases count as
        // zero rows.
        idleUntil { activity.findViewById<RecyclerView>(R.id.rv_post)?.let { it.adapter?.itemCount ?: 0 } ?: 0 >= 2 }
        val posts = activity.findViewById<RecyclerView>(R.id.rv_post)
        // The recommended posts are those of circle c3, in the order p3, then p4.
        assertEquals(listOf("推荐一", "推荐二"), (posts.adapter as RecommendAdapter).data.map { it.title })
        assertEquals("推荐一", posts.rowTexts(R.id.description).first())
        // A row's label list shows the name of the post's circle.
        assertEquals(listOf("推荐圈"), posts.getChildAt(0).findViewById<RecyclerView>(R.id.rv_post_label).rowTexts(R.id.tv_label))
    }

    /**
     * The tall screen keeps the second row laid out, which findViewHolderForAdapterPosition(1)
     * needs in order to return a holder.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    fun tappingAnotherPostsVideoWhileTheFirstPlaysOpensItFullScreen() {
        // Saves p3's and p4's content so the finally block can restore it after the video content
        // is swapped in.
        val kept = listOf("p3", "p4").associateWith { backend.posts.getValue(it)["content"] }
        for (resId in kept.keys) backend.posts.getValue(resId)["content"] =
            "[{\"blockType\":\"video\",\"video\":{\"url\":\"${backend.baseUrl()}$resId.mp4\",\"width\":640,\"height\":360}}]"
        // The post content and recommendedPosts live on the shared server, so finally puts them
        // back even when an assertion fails.
        try {
            runBlocking { MetaDBHelper.getTorteRioInfoDao().insertItems(TorteRioInfoEntity(gid = 77793, packageName = "com.recommend77793")) }
            ToggleControl.setIsLocalConfig(true)
            ToggleControl.setLocalConfig("control_community_recommend_tab", true)
            val activity = tapCommunity()
            idleUntil { activity.findViewById<RecyclerView>(R.id.rv_post)?.let { it.adapter?.itemCount ?: 0 } ?: 0 >= 2 }
            // The first row's video plays in the row.
            idleUntil { CommunityPlayHelper.assistPlayer.isInPlaybackState }
            val posts = activity.findViewById<RecyclerView>(R.id.rv_post)
            // Taps the second row's video while the first row's video is playing.
            posts.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cv_video).performClick()
            assertEquals(PlayerFullScreenActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
            // The shared player now points at p4's video URL.
            assertEquals("${backend.baseUrl()}p4.mp4", CommunityPlayHelper.assistPlayer.dataSource.data)
        } finally {
            // Restores the JSON that was saved before the video content replaced it.
            kept.forEach { (resId, content) -> backend.posts.getValue(resId)["content"] = content!! }
            backend.recommendedPosts.clear()
        }
    }

    @Test
    fun aFailedCardRequestShowsTheReloadViewAndItsRetryTheCards() {
        // While cardsDown is set, the card requests fail.
        backend.cardsDown = true
        val activity = tapCommunity()
        idleUntil { activity.findViewById<View>(R.id.ll_reload)?.visibility == View.VISIBLE }
        // A failed request hides the card list and shows the reload view.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.swipeRefreshLayout).visibility)
        backend.cardsDown = false
        Thread.sleep(650)
        // The server answers again before the reload is tapped, so the retry succeeds.
        activity.findViewById<View>(R.id.ll_reload).performClick()
        val cards = activity.findViewById<RecyclerView>(R.id.rv_card)
        idleUntil { (cards.adapter as CardAdapter).data.isNotEmpty() }
        // After a successful retry the views swap back: the list shows and the reload view is
        // gone.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.swipeRefreshLayout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_reload).visibility)
    }
}
