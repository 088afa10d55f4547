/*
 * Tests the short-video tab's recommend feed against one backend shared by every test in the
 * class. The backend is started before the first test and stopped after the last; teardown
 * destroys the activity and clears the backend's items, votes, follows and failure flag, along
 * with the forced tab config. tapVideoTab starts the main screen with tabs 1 and 3 and taps 短视频;
 * openVideoTab also waits for rows, and row scrolls a position into view before returning its item
 * view. The tests cover paging, liking, following, playback, re-registration on the event bus
 * after the view is rebuilt, and a failed feed request.
 */
package com.meta.feed

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.base.video.AssistPlayer
import com.meta.base.video.full.PlayerFullScreenActivity
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.feed.adapter.FeedRecommendAdapter
import com.meta.feed.fragment.RecommendFeedFragment
import com.meta.box.fragment.VideoFragment
import java.time.Duration
import org.greenrobot.eventbus.EventBus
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

/** 短视频 (tab 3): the recommend feed pages from the backend; like, follow, play and full screen. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedTest {

    companion object {
        /**
         * Set in startBackend before any test runs, so item() and teardown can use it.
         */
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

    /**
     * Stays null until a test opens the main screen, so teardown destroys only what was built.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // Clears the tab setting before local config is switched off, so the next test starts from
        // neither.
        ToggleControl.setLocalConfig("control_bottom_tab_x", "")
        ToggleControl.setIsLocalConfig(false)
        backend.feedItems.clear()
        backend.feedVotes.clear()
        backend.feedFollows.clear()
        // Clears the failure flag that the failed-request test sets.
        backend.feedDown = false
    }

    /**
     * Values scale with n: item(2) has 20 likes, 2 comments and its video at video2.mp4.
     */
    private fun item(n: Int) = mutableMapOf<String, Any>(
        "resId" to "vid$n", "resType" to "VIDEO", "uid" to "author$n", "uname" to "作者$n",
        "video" to "${backend.baseUrl()}video$n.mp4", "cover" to "", "description" to "视频$n",
        "likeCount" to 10 * n, "isLike" to 0, "commentCount" to n, "width" to 720, "height" to 1280
    )

    /**
     * The 100 ms clock steps run delayed posts, the sleep lets network threads progress, and the
     * final assert fails the test on timeout.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Starts the main screen with tabs 1 and 3, taps 短视频 and waits for the feed's first rows. */
    private fun openVideoTab(): RecyclerView {
        val list = tapVideoTab()
        // A non-zero item count means the first page has arrived.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    private fun tapVideoTab(): RecyclerView {
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_bottom_tab_x", "1,3")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val bar = activity.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "短视频" }.performClick()
        // This waits only for the adapter, not for data, so the failed-request test can check the
        // list is still empty.
        idleUntil { activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter != null }
        return activity.findViewById(R.id.recycler_view)
    }

    /**
     * Holders exist only for laid-out positions; scrolling and idling lays the target out, and the
     * !! fails if it still isn't there.
     */
    private fun row(list: RecyclerView, position: Int): View {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun theVideoTabPagesTheFeedAndLikesFollowsAndPlays() {
        backend.feedItems.addAll((1..12).map { item(it) })
        val list = openVideoTab()
        assertEquals("作者1", text(row(list, 0), R.id.tv_feed_user_name))
        assertEquals("10", text(row(list, 0), R.id.tv_feed_like))

        // The second page (items 11 and 12) comes in at the end of the list.
        idleUntil {
            // Scrolling to the last row on every pass makes the list reach its end, so the next
            // page gets loaded; the loop stops once the adapter holds all 12 items.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            (list.adapter as FeedRecommendAdapter).data.size == 12
        }
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()

        // A like shows at once and reaches the backend when the screen pauses.
        row(list, 0).findViewById<View>(R.id.fl_feed_like).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The count goes from 10 to 11 on screen before anything is sent.
        assertEquals("11", text(row(list, 0), R.id.tv_feed_like))
        controller!!.pause()
        // The stored count is compared as a Long, the type the backend holds once the vote is
        // applied.
        idleUntil { backend.feedItems[0]["likeCount"] == 11L }
        assertEquals(1, backend.feedVotes.single()["isLike"])
        // Resumed so the later taps act on a running screen.
        controller!!.resume()

        // Follow swaps the button and tells the backend.
        Thread.sleep(650)
        // Row 1 is item 2, so the follow should reach the backend as author2.
        row(list, 1).findViewById<View>(R.id.tv_feed_follow).performClick()
        idleUntil { "author2" in backend.feedFollows }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, row(list, 1).findViewById<View>(R.id.tv_feed_followed).visibility)

        // Play puts the row's video in the feed player; its full-screen button opens the full-screen player.
        row(list, 1).findViewById<View>(R.id.layout_start_play).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The feed player's data source must be row 1's video URL.
        assertEquals("${backend.baseUrl()}video2.mp4", AssistPlayer.get(AssistPlayer.FEED_KEY).dataSource.data)
        Thread.sleep(650)
        row(list, 1).findViewById<View>(com.meta.box.R.id.cover_player_controller_image_view_switch_screen).performClick()
        // The full-screen activity is recorded by Robolectric, not launched.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PlayerFullScreenActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun theFeedHearsItsEventsAgainOnceItsViewIsMadeAnew() {
        backend.feedItems.addAll((1..2).map { item(it) })
        openVideoTab()
        // The feed fragment lives in VideoFragment's child fragment manager.
        val host = controller!!.get().supportFragmentManager.fragments.first { it is VideoFragment }.childFragmentManager
        val feed = host.fragments.first { it is RecommendFeedFragment }
        // Detach destroys the fragment's view and attach builds it again; commitNow runs each step
        // at once, so the check below sees the rebuilt state.
        host.beginTransaction().detach(feed).commitNow()
        host.beginTransaction().attach(feed).commitNow()
        assertTrue(EventBus.getDefault().isRegistered(feed))
    }

    @Test
    fun aFailedFeedRequestShowsItsMessageAndNoRows() {
        backend.feedItems.addAll((1..2).map { item(it) })
        // Items are seeded, but the failure flag makes the feed request fail.
        backend.feedDown = true
        val list = tapVideoTab()
        // The backend's failure message is expected as a toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "feed unavailable" }
        // No rows are added after the failed request.
        assertEquals(0, (list.adapter as FeedRecommendAdapter).data.size)
    }
}
