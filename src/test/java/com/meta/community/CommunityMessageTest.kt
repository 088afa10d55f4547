/*
 * Tests the community's message list under Robolectric, with one BackendServer shared by the whole
 * class. Each test saves a signed-in user and seeds messages in the form the message centre
 * stores. It then opens the box through IHomeModule from a real MainActivity, and page() finds the
 * MessageFragment inside child fragment managers. The server outlives the tests, so messages and
 * messagesDown are reset after each one. The last test checks CountFormatter on its own.
 */
package com.meta.community

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.report.params.CountFormatter
import com.google.gson.Gson
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.base.CommonActivity
import com.meta.community.detail.ArticleDetailActivityNew
import com.meta.community.message.MessageFragment
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.xyx.utils.MetaUserUtil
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
import org.robolectric.android.controller.ActivityController

/**
 * The community's messages, in the message box that the community tabs' message icon opens
 * (IHomeModule.goMessageBox): its first page is the community module's MessageFragment. A failed
 * request shows the error view; its retry lists the backend's unread messages, and the footer
 * pages back to the earlier ones. A tap on a message opens its post.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityMessageTest {

    /**
     * Started once before all tests and stopped after them, so its state carries over between
     * tests unless closeScreens resets it.
     */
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

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Reversed, so the newest screen closes before the one that opened it.
        screens.reversed().forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
        // Removes the seeded messages and lets requests succeed again for the next test.
        backend.messages.clear()
        backend.messagesDown = false
    }

    /**
     * Runs the main looper, sleeps 20 ms, and repeats for up to 10 s, then asserts the condition
     * once more.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The one state (loading, error, empty) that the loading view shows. */
    private fun ViewGroup.visibleChild(): View = (0 until childCount).map { getChildAt(it) }.first { it.visibility == View.VISIBLE }

    /** A reply to the user's comment, as the message centre keeps it. */
    private fun message(id: Int, from: String, text: String, post: Map<String, Any>? = null) = mutableMapOf<String, Any>(
        "id" to id, "uuid" to "cm-reader", "sourceType" to "FORUM", "readState" to 0, "activeTime" to "",
        "createTime" to 1_700_000_000_000L + id, "tbId" to "tb$id",
        "message" to Gson().toJson(mapOf("type" to "0", "commentDoc" to mapOf(
            "id" to "c$id", "uuid" to "u-$from", "username" to from, "content" to text, "avatar" to "", "resourceId" to "post$id"),
            "postData" to post))
    )

    /** The message box, as the community tabs' message icon opens it on the main screen. */
    private fun openMessageBox(): CommonActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        ModulesMgr.get(IHomeModule::class.java).goMessageBox(main)
        val intent: Intent = shadowOf(main).nextStartedActivity
        // The route must land on CommonActivity, which hosts the message box's pages.
        assertEquals(CommonActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(CommonActivity::class.java, intent).setup().also { screens += it }.get()
    }

    /**
     * The MessageFragment sits in a child fragment manager of a top-level fragment; the result is
     * null until it is attached and has a view.
     */
    private fun CommonActivity.page() = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<MessageFragment>().firstOrNull()?.view

    @Test
    fun aFailedRequestShowsTheErrorViewAndItsRetryListsTheUnreadMessages() {
        val user = mapOf("uuId" to "cm-reader", "sessionId" to "s-cm-reader", "userName" to "Reader")
        // Built through a JSON round trip, so the map's keys fill MetaUserInfo's fields by their
        // JSON names.
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(user), MetaUserInfo::class.java))
        // Message 1 is marked read; messages 2 and 3 stay unread.
        backend.messages += listOf(message(1, "Carol", "早前的回复").also { it["readState"] = 1 },
            message(2, "Alice", "写得真好"), message(3, "Bob", "同意楼上"))
        // Makes the first message request fail.
        backend.messagesDown = true

        val box = openMessageBox()
        fun page() = box.page()

        // Waits for the page first, because page() is null before the fragment attaches.
        waitFor { page()?.findViewById<View>(R.id.loadingStateView) != null }
        waitFor { (page()!!.findViewById<ViewGroup>(R.id.loadingStateView).visibleChild() as? TextView)?.text == "加载失败，点击重试" }

        backend.messagesDown = false
        // Taps the error view's visible child to retry, now that requests succeed.
        page()!!.findViewById<ViewGroup>(R.id.loadingStateView).visibleChild().performClick()
        val list = page()!!.findViewById<RecyclerView>(R.id.recyclerview)
        // The two unread messages, then the footer that loads the earlier ones.
        waitFor { list.childCount == 3 }
        // Newest first: createTime grows with id, so message 3 (Bob) comes before message 2
        // (Alice).
        assertEquals(listOf("Bob", "Alice"), (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_user).text.toString() })
        assertEquals(listOf("同意楼上", "写得真好"), (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_content).text.toString() })
        assertEquals("查看更早的消息", list.getChildAt(2).findViewById<TextView>(R.id.load_early).text.toString())
        assertEquals(View.GONE, page()!!.findViewById<View>(R.id.loadingStateView).visibility)
        // Listed once, the messages are read.
        assertTrue(backend.messages.all { it["readState"] == 1 })

        // The footer pages back to the messages before the last one shown.
        list.getChildAt(2).performClick()
        // Carol's earlier message is inserted at index 2, ahead of the footer.
        waitFor { list.childCount == 4 }
        assertEquals("Carol", list.getChildAt(2).findViewById<TextView>(R.id.tv_user).text.toString())
    }

    @Test
    fun aTapOnACommentMessageOpensItsPost() {
        val user = mapOf("uuId" to "cm-reader", "sessionId" to "s-cm-reader", "userName" to "Reader")
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(user), MetaUserInfo::class.java))
        // post5 exists at the backend, so its detail can load; post4 does not.
        backend.posts["post5"] = mutableMapOf<String, Any>("resId" to "post5", "uname" to "Reader", "likeCount" to 0,
            "content" to Gson().toJson(listOf(mapOf("blockType" to "block_normal_text", "text" to "我的攻略"))))
        backend.postComments("post5") += mutableMapOf<String, Any>("commentId" to "c5", "username" to "Dave", "content" to "有用", "ups" to 0)
        // Message 5 has the larger createTime, so Dave's row comes first.
        backend.messages += listOf(message(4, "Erin", "别的帖子", mapOf("resId" to "post4")),
            message(5, "Dave", "有用", mapOf("resId" to "post5", "title" to "我的攻略")))

        val box = openMessageBox()
        // Two messages plus the footer.
        waitFor { box.page()?.findViewById<RecyclerView>(R.id.recyclerview)?.childCount == 3 }
        val row = box.page()!!.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0)
        assertEquals("Dave", row.findViewById<TextView>(R.id.tv_user).text.toString())
        row.findViewById<View>(R.id.ll_root).performClick()
        // The tap starts the post detail for post5.
        val intent: Intent = shadowOf(box).nextStartedActivity
        assertEquals(ArticleDetailActivityNew::class.java.name, intent.component?.className)
        val post = Robolectric.buildActivity(ArticleDetailActivityNew::class.java, intent).setup().also { screens += it }.get()
        val list = post.findViewById<RecyclerView>(R.id.recyclerview)
        fun texts(id: Int) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
        // Waits for both the post's body and Dave's comment under it.
        waitFor { "我的攻略" in texts(R.id.tv_article_normal) && "有用" in texts(R.id.tv_content) }
    }

    @Test
    fun countsShowInWanFromTenThousandAndNoCountShowsTheWord() {
        // 12345 / 10000 = 1.2345, which shows as "1.2万"; 9999 stays as digits; 0 falls back to the
        // given word.
        assertEquals("1.2万", CountFormatter.formatCountOrDefault(12345, "点赞"))
        assertEquals("9999", CountFormatter.formatCountOrDefault(9999, "点赞"))
        assertEquals("点赞", CountFormatter.formatCountOrDefault(0, "点赞"))
    }
}
