/*
 * Drives the short-video tab's comment flow end to end against a local backend. The test seeds two
 * feed items and, for the first, two comments, one of which has a reply. It opens the tab and taps
 * the first row's comment button, then builds the comment page from the intent Robolectric
 * captured. On that page it opens a comment's detail, likes and treads a reply, sends a reply,
 * goes back and sends a comment and then a blank one. Every activity controller is recorded so
 * teardown can close them all before resetting the local toggle config and stopping the backend.
 */
package com.meta.feed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.feed.activity.FeedCommentActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** 短视频's comment button: the item's page lists its comments, posts a comment and a reply; a blank one is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class FeedCommentTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    /**
     * Holds both the main screen and the comment page, in the order they were built.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // Reversed so the comment page, built last, is torn down before the main screen.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        // Switches the local toggle config off again so the forced tab setting doesn't carry over
        // to other tests.
        ToggleControl.setIsLocalConfig(false)
        backend.stop()
    }

    /**
     * Advancing the main looper's clock in 100 ms steps runs delayed posts, and the sleep lets
     * network threads progress; a timeout fails at the final assert.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Only rows attached to the list are read, and rows without the given view are skipped, so
     * comment rows and reply rows can be counted apart.
     */
    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** Types into the top page's comment bar and sends it, the keyboard up meanwhile. */
    private fun send(page: FragmentActivity, text: String) {
        // The last fragment with a view is the top page: the comment page's own bar, or the detail
        // opened over it.
        val bar = page.supportFragmentManager.fragments.last { it.view != null }.requireView()
        bar.findViewById<View>(R.id.feed_comment_v_feed_comment_count).performClick()
        // Synthetic IME insets are raised before typing and dropped after sending, so anything
        // listening for the keyboard sees it come and go.
        keyboard(page, true)
        bar.findViewById<EditText>(R.id.feed_comment_et_comment).setText(text)
        bar.findViewById<View>(R.id.feed_comment_btn_send).performClick()
        keyboard(page, false)
    }

    private fun keyboard(page: Activity, up: Boolean) {
        val ime = WindowInsetsCompat.Type.ime()
        // Up means an 800 px bottom inset with the IME visible; down means a zero inset with it
        // hidden.
        ViewCompat.dispatchApplyWindowInsets(page.window.decorView,
            WindowInsetsCompat.Builder().setInsets(ime, Insets.of(0, 0, 0, if (up) 800 else 0)).setVisible(ime, up).build())
    }

    @Test
    fun theCommentPageListsPostsAndRepliesAndRefusesABlankComment() {
        backend.feedItems.addAll((1..2).map {
            mutableMapOf<String, Any>("resId" to "vid$it", "resType" to "VIDEO", "uid" to "author$it", "uname" to "作者$it",
                "video" to "${backend.baseUrl()}video$it.mp4", "description" to "视频$it", "likeCount" to 3, "commentCount" to 2)
        })
        val reply = mutableMapOf<String, Any>("replyId" to "r1", "uuid" to "u3", "username" to "丙", "content" to "同意")
        // c1 carries one reply and c2 none, so the first list should hold three rows: two comments
        // and the reply under c1.
        backend.postComments("vid1").addAll(listOf(
            mutableMapOf("commentId" to "c1", "uuid" to "u1", "username" to "甲", "content" to "第一条", "ups" to 2,
                "reply" to mutableListOf(reply)),
            mutableMapOf("commentId" to "c2", "uuid" to "u2", "username" to "乙", "content" to "第二条", "ups" to 0)
        ))
        ToggleControl.setIsLocalConfig(true)
        // With the local config on, the bottom bar shows tabs 1 and 3, which includes 短视频.
        ToggleControl.setLocalConfig("control_bottom_tab_x", "1,3")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        val bar = main.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "短视频" }.performClick()
        idleUntil { (main.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) > 0 }
        // The comment button starts an activity, which Robolectric records instead of launching;
        // it is picked up below.
        main.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<View>(R.id.fl_feed_comment).performClick()

        // The item's page: its text, then the comments with the first reply under its comment.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Building from the captured intent hands the page the tapped item's extras.
        val page = Robolectric.buildActivity(FeedCommentActivity::class.java, intent).setup().also { controllers.add(it) }.get()
        assertEquals("视频1", page.findViewById<TextView>(R.id.feed_comment_tv_content).text.toString())
        val comments = page.findViewById<RecyclerView>(R.id.feed_comment_rv_comments)
        // Three rows means two comments plus the single reply.
        idleUntil { comments.childCount == 3 }
        assertEquals(listOf("第一条", "第二条"), texts(comments, R.id.feed_comment_list_tv_comment))
        assertEquals(listOf("同意"), texts(comments, R.id.feed_comment_list_reply_tv_comment))

        // A tap on the first comment opens it with its reply; a reply is sent to it.
        comments.getChildAt(0).performClick()
        // Idling commits the fragment transaction that the tap posted, so the detail view exists
        // below.
        shadowOf(Looper.getMainLooper()).idle()
        val detail = page.supportFragmentManager.fragments.last { it.view != null }.requireView()
        assertEquals("第一条", detail.findViewById<TextView>(R.id.feed_comment_detail_tv_content).text.toString())
        val replies = detail.findViewById<RecyclerView>(R.id.feed_comment_detail_rv_reply)
        // Like on a reply counts it up; tread then takes the like back.
        for ((button, likes) in listOf(R.id.feed_comment_list_v_like to "1", R.id.feed_comment_list_v_tread to "0")) {
            replies.getChildAt(0).findViewById<View>(button).performClick()
            // Each tap is idled before the count is read, so the row has been re-rendered.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(likes), texts(replies, R.id.feed_comment_list_tv_like_count))
        }
        send(page, "我也觉得")
        shadowOf(Looper.getMainLooper()).idle()
        // The new reply is listed before the existing one right after one idle, without waiting
        // for the backend.
        assertEquals(listOf("我也觉得", "同意"), texts(replies, R.id.feed_comment_list_tv_comment))
        // The backend appends the reply to c1's list, so it sits at index 1 behind the seeded one.
        idleUntil { (backend.postComments("vid1")[0]["reply"] as List<*>).size == 2 }
        assertEquals("我也觉得", ((backend.postComments("vid1")[0]["reply"] as List<*>)[1] as Map<*, *>)["content"])

        // Back on the item's page, a comment goes to the top of the list and to the backend; a blank one is refused.
        page.onBackPressed()
        // Idling after back pops the detail, so the send below uses the comment page's own bar.
        shadowOf(Looper.getMainLooper()).idle()
        send(page, "拍得真好")
        // Two seeded comments plus the new one make three.
        idleUntil { backend.postComments("vid1").size == 3 }
        // The backend stores a new comment at index 0.
        assertEquals("拍得真好", backend.postComments("vid1")[0]["content"])
        // Once each, the new one on top.
        idleUntil { texts(comments, R.id.feed_comment_list_tv_comment) == listOf("拍得真好", "第一条", "第二条") }
        send(page, "  ")
        // The sleep and idle give a blank post time to reach the backend; the count staying at 3
        // shows it was not sent.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, backend.postComments("vid1").size)
    }
}
