/*
 * Drives the post detail screen under Robolectric against a local BackendServer, and checks both
 * what the screen renders and what it sends back. Each test seeds posts and comments with post(),
 * may sign a user in, then opens the screen through the same navigator call a post card makes;
 * open() keeps the controller in screen so tearDown can close it. Helpers find rows by item type
 * in the adapter's data and scroll them into view before reading them. waitFor polls by running
 * the main looper and then sleeping briefly, so replies from other threads can arrive.
 */
package com.meta.community

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.report.params.GameCircleNavigator
import com.emoticon.keyboard.common.EmoticonHelper
import com.google.gson.Gson
import com.meta.backend.BackendServer
import com.meta.community.detail.ArticleDetailActivityNew
import com.meta.community.detail.adapter.ArticleContentAdapterNew
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.web.act.WebActivity
import com.meta.xyx.utils.MetaUserUtil
import emoticon.panel.EmoticonCommentDialog
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The post detail (/article/detail), opened as a post card opens it (GameCircleNavigator): the
 * post's blocks and its comments page by page, a comment and a reply written with an emoticon,
 * likes on the post and on a comment, and the links in the post's text.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleDetailTest {

    /**
     * JUnit makes a new test-class instance for each test, so every test starts its own
     * BackendServer here and points LibBuildConfig at its URL before any screen opens; tearDown
     * stops it.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    /**
     * Null until open() builds a screen; open() overwrites it, so tearDown can reach only the
     * latest screen.
     */
    private var screen: ActivityController<ArticleDetailActivityNew>? = null

    /** The emoticon set is copied to each test's own files dir: forget the paths another test's copy had. */
    @Before
    fun forgetEmoticonPaths() {
        // getDeclaredField finds the field whatever its visibility, and isAccessible lets it be
        // written; the receiver passed to set is the EmoticonHelper object itself.
        EmoticonHelper::class.java.getDeclaredField("emoticonMap").apply { isAccessible = true }.set(EmoticonHelper, null)
    }

    @After
    fun tearDown() {
        // Safe calls skip the teardown when the test opened no screen; pause, stop and destroy
        // walk the activity back down in the reverse of setup's order.
        screen?.pause()?.stop()?.destroy()
        // Clears the saved user, so a later test that never calls logIn starts signed out.
        MetaUserUtil.cleanCurrentUser()
        backend.stop()
    }

    /**
     * Registers the user with the backend first, so the uuId saved locally is one the backend
     * knows; only uuId and userName are set on the saved MetaUserInfo.
     */
    private fun logIn() {
        val user = backend.newUser("评论家")
        MetaUserUtil.saveCurrentUser(MetaUserInfo().apply { uuId = user["uuId"] as String; userName = "评论家" })
    }

    /**
     * Puts blockType first and then the given pairs; mapOf keeps the last value for a repeated
     * key, so a "blockType" pair in fields would replace the type.
     */
    private fun block(type: String, vararg fields: Pair<String, Any>) = mapOf("blockType" to type, *fields)

    /** Puts a post in the stand-in: its blocks (the content's JSON), like count and comments. */
    private fun post(resId: String, blocks: List<Map<String, Any>>, likes: Int = 0, comments: Int = 0) {
        // content holds the blocks as a JSON string, not a nested list; uname comes from the id,
        // so "p1" gives "作者p1", which the author row is checked against.
        backend.posts[resId] = mutableMapOf<String, Any>("resId" to resId, "uname" to "作者$resId", "gameCircleName" to "星星圈",
            "content" to Gson().toJson(blocks), "likeCount" to likes)
        // With comments = 0 the range is empty and nothing is added; otherwise comment n gets id
        // "c<n>", author "路人<n>" and text "评论<n>", in order. The maps are mutable so tests can add
        // replies or change ups later.
        backend.postComments(resId) += (1..comments).map {
            mutableMapOf<String, Any>("commentId" to "c$it", "username" to "路人$it", "content" to "评论$it", "ups" to 0)
        }
    }

    /**
     * Polls for up to 10 seconds of wall time: each round runs what is queued on the main looper,
     * then sleeps 20 ms so background work can finish. The final assert checks the condition
     * again, so a timeout fails the test here.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Opens the post the way its card in a circle does, and waits for its first [shown] comments. */
    private fun open(resId: String, shown: Int = 2): ArticleDetailActivityNew {
        // Goes through the navigator and reads the start from the shadow application instead of
        // building the intent by hand, so the extras are the ones the card route sets.
        val app = RuntimeEnvironment.getApplication()
        GameCircleNavigator.openGameCircleDetail(app, resId)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ArticleDetailActivityNew::class.java.name, started.component?.className)
        // setup() runs create, start, postCreate, resume and visible, which starts the screen's
        // first loads.
        screen = Robolectric.buildActivity(ArticleDetailActivityNew::class.java, started).setup()
        val activity = screen!!.get()
        // Waiting for exactly shown comments also checks the page size: with 25 comments, shown =
        // 20 expects only the first page, and shown = 0 returns once the list has no comments.
        waitFor { comments(activity).size == shown }
        return activity
    }

    /**
     * The cast fails at once if the list holds another adapter type.
     */
    private fun adapter(activity: ArticleDetailActivityNew) = list(activity).adapter as ArticleContentAdapterNew

    private fun list(activity: ArticleDetailActivityNew) = activity.findViewById<RecyclerView>(R.id.recyclerview)

    /** The row at the adapter position, scrolled onto the screen. */
    private fun row(activity: ArticleDetailActivityNew, position: Int): View {
        // Scrolling first makes the RecyclerView bind a holder at that position; the idle lets
        // layout run, and the !! throws if the position still has no holder.
        list(activity).scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list(activity).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Works on the adapter's data, not on laid-out views, so it also finds rows that are off
     * screen; nth = 1 picks the second row of that type, and asking past the last one throws
     * IndexOutOfBoundsException.
     */
    private fun positionOf(activity: ArticleDetailActivityNew, type: Int, nth: Int = 0) =
        adapter(activity).data.withIndex().filter { it.value.itemType == type }[nth].index

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Author, text and header rows have no playerComments and are dropped, which leaves the
     * comment texts in list order.
     */
    private fun comments(activity: ArticleDetailActivityNew) =
        adapter(activity).data.mapNotNull { it.item.playerComments?.content }

    @Test
    fun aPostShowsItsBlocksAndItsCommentsPageByPage() {
        // One text block, two images and a video, plus 25 comments; p2 is a second post that this
        // test never opens.
        post("p1", listOf(block("block_normal_text", "text" to "今天的星星很亮"),
            block("img", "img" to mapOf("url" to "a.png")), block("img", "img" to mapOf("url" to "b.png")),
            block("video", "video" to mapOf("url" to "v.mp4", "cover" to "v.png"))), comments = 25)
        post("p2", listOf(block("block_normal_text", "text" to "另一个帖子")))
        // Gives the first comment five replies, r1 to r5, more than its reply list shows at first.
        backend.postComments("p1")[0]["reply"] = (1..5).map { mutableMapOf("replyId" to "r$it", "username" to "回复者$it", "content" to "回复$it") }
        // The first page holds 20 of the 25 comments.
        val activity = open("p1", 20)
        val author = row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_AUTHOR))
        assertEquals("作者p1", text(author, R.id.tv_author))
        val body = row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_TEXT))
        waitFor { text(body, R.id.tv_article_normal) == "今天的星星很亮" }
        // Counted in the adapter's data, because both image rows need not be on screen.
        assertEquals(2, adapter(activity).data.count { it.itemType == ArticleContentAdapterNew.TYPE_IMG })
        assertNotNull(row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_VIDEO)).findViewById<View>(R.id.player))
        val header = row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_COMMENT_COUNT))
        // The header shows the total of 25, not the 20 that are loaded.
        assertEquals("全部评论 25", text(header, R.id.tv_allComment))
        assertEquals((1..20).map { "评论$it" }, comments(activity))
        // The first comment's first 3 replies, and a tap for the other 2.
        val replies = { row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_COMMENT)).findViewById<RecyclerView>(R.id.rv_comment_two) }
        // Four items: three replies, then the expand row at position 3, whose label counts the
        // remaining 5 − 3 = 2.
        assertEquals(4, replies().adapter!!.itemCount)
        val expand = replies().findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("展开2条回复", text(expand, R.id.tv_replayCount))
        Thread.sleep(650)
        expand.findViewById<View>(R.id.ll_expand).performClick()
        // Five items after the tap means the expand row is gone and all five replies are listed;
        // the fifth is checked at position 4.
        waitFor { replies().adapter!!.itemCount == 5 }
        waitFor { text(replies().findViewHolderForAdapterPosition(4)!!.itemView, R.id.tv_content) == "回复5" }

        // The end of the list asks for the comments after the last one shown.
        list(activity).scrollToPosition(adapter(activity).itemCount - 1)
        // Reaching the last position loads the other 5 comments, bringing the list to 25 in order.
        waitFor { comments(activity).size == 25 }
        assertEquals((1..25).map { "评论$it" }, comments(activity))
        // The page request carries c20, the id of the last comment on the first page.
        assertEquals("c20", backend.commentRequests.last()["lastCommentId"])
        // data.size - 1 is the last entry, which after the second page is comment 25.
        val last = row(activity, adapter(activity).data.size - 1)
        waitFor { text(last, R.id.tv_content) == "评论25" }
        assertEquals("路人25", text(last, R.id.tv_name))
    }

    /** Taps the comment bar (or [target], a comment row) and returns the comment dialog it opens. */
    private fun openDialog(activity: ArticleDetailActivityNew, target: View? = null): EmoticonCommentDialog {
        Thread.sleep(650)
        (target ?: activity.findViewById(R.id.rl_comment)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws unless the latest dialog is an EmoticonCommentDialog.
        return ShadowDialog.getLatestDialog() as EmoticonCommentDialog
    }

    @Test
    fun aCommentAndAReplyWrittenWithAnEmoticonReachTheBackendAndShow() {
        // Signs in as 评论家, the name later checked on the new comment's row.
        logIn()
        // The list holds 评论1 and 评论2 before anything is sent.
        post("p3", listOf(block("block_normal_text", "text" to "晒图")), comments = 2)
        post("p4", listOf(block("block_normal_text", "text" to "另一个帖子")))
        val activity = open("p3")
        val dialog = openDialog(activity)
        dialog.inputMessage.setText("好看")
        // Offset 2 is the end of "好看", so the emoticon text is appended after it.
        dialog.inputMessage.setSelection(2)
        // The emoticon panel's first emoticon goes in at the cursor.
        dialog.emojiButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first child of funcView is the first GridLayout page of emoticons, whose first cell
        // has the content description "[微笑]".
        val page = dialog.funcView.getChildAt(0) as GridLayout
        assertEquals("[微笑]", page.getChildAt(0).contentDescription)
        page.getChildAt(0).performClick()
        waitFor { dialog.inputMessage.text.toString() == "好看[微笑]" }
        dialog.sendButton.performClick()
        // The sent comment appears first on screen, and the backend stores it ahead of the two
        // seeded ones.
        waitFor { comments(activity).firstOrNull() == "好看[微笑]" }
        assertEquals(listOf("好看[微笑]", "评论1", "评论2"), backend.postComments("p3").map { it["content"] })
        // The top comment row now carries the signed-in user's name.
        assertEquals("评论家", text(row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_COMMENT)), R.id.tv_name))
        assertFalse(dialog.isShowing)

        // A tap on a comment replies to it.
        val second = row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_COMMENT, 1))
        val reply = openDialog(activity, second)
        assertEquals("回复 路人1", reply.inputMessage.hint.toString())
        reply.inputMessage.setText("同意")
        reply.sendButton.performClick()
        val replies = { row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_COMMENT, 1)).findViewById<RecyclerView>(R.id.rv_comment_two) }
        // The reply appears as the only item in that comment's own reply list.
        waitFor { replies().adapter?.itemCount == 1 }
        waitFor { text(replies().findViewHolderForAdapterPosition(0)!!.itemView, R.id.tv_content) == "同意" }
        // Backend index 1 is c1, the comment that was replied to; single() also checks that it has
        // exactly one reply.
        assertEquals("同意", backend.postComments("p3")[1].let { (it["reply"] as List<*>).single() as Map<*, *> }["content"])
    }

    @Test
    fun anEmptyCommentCannotBeSentAndABlankOneIsRefused() {
        logIn()
        post("p5", listOf(block("block_normal_text", "text" to "说点什么")), comments = 2)
        post("p6", listOf(block("block_normal_text", "text" to "另一个帖子")))
        val activity = open("p5")
        val dialog = openDialog(activity)
        // With nothing typed, the send button is disabled.
        assertFalse(dialog.sendButton.isEnabled)
        // Blanks pass the dialog's check; the backend refuses them and the screen says so.
        dialog.inputMessage.setText("   ")
        // Three spaces are enough to enable it.
        assertTrue(dialog.sendButton.isEnabled)
        dialog.sendButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_hint) }
        // Neither the backend nor the screen gains a comment after the refusal.
        assertEquals(listOf("评论1", "评论2"), backend.postComments("p5").map { it["content"] })
        assertEquals(listOf("评论1", "评论2"), comments(activity))
        // A post that the backend no longer holds says that it was deleted.
        screen?.pause()?.stop()?.destroy()
        // p-gone was never stored; shown = 0 lets open() return with an empty comment list.
        val gone = open("p-gone", shown = 0)
        waitFor { ShadowToast.getTextOfLatestToast() == gone.getString(R.string.discuss_deleted) }
    }

    @Test
    fun likingThePostAndACommentChangesTheirCountsAndAgainUnlikes() {
        logIn()
        post("p7", listOf(block("block_normal_text", "text" to "点个赞")), likes = 2, comments = 2)
        post("p8", listOf(block("block_normal_text", "text" to "另一个帖子")))
        // The first comment starts at 2 ups, like the post's 2 likes.
        backend.postComments("p7")[0]["ups"] = 2
        val activity = open("p7")
        val likeRow = { row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_LIKE)) }
        assertEquals("2", text(likeRow(), R.id.tv_article_like_count))
        // The first pass likes (2 → 3) and the second unlikes (3 → 2); after each tap, the row and
        // the backend's stored count must agree.
        for (count in listOf(3, 2)) {
            Thread.sleep(650)
            likeRow().findViewById<View>(R.id.ll_article_like).performClick()
            waitFor { text(likeRow(), R.id.tv_article_like_count) == "$count" }
            // The backend's value must equal the Int count; a Long would not be equal to it.
            assertEquals(count, backend.posts["p7"]!!["likeCount"])
        }
        val commentRow = { row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_COMMENT)) }
        assertEquals("2", text(commentRow(), R.id.tv_like))
        // The same like and unlike, on the first comment, checked against its ups at the backend.
        for (count in listOf(3, 2)) {
            Thread.sleep(650)
            commentRow().findViewById<View>(R.id.ll_like).performClick()
            waitFor { text(commentRow(), R.id.tv_like) == "$count" }
            assertEquals(count, backend.postComments("p7")[0]["ups"])
        }
    }

    /**
     * Values may be null: a null inlineType with a resId is the form used here for a link to
     * another post.
     */
    private fun link(type: String?, offset: Int, length: Int, href: String? = null, resId: String? = null) =
        mapOf("inlineType" to type, "offset" to offset, "length" to length, "href" to href, "resId" to resId)

    /** The link over [word] in the post's text. */
    private fun linkOver(activity: ArticleDetailActivityNew, word: String): Pair<TextView, ClickableSpan> {
        // The text block's TextView; its spans are read only once its text is a Spanned.
        val body = row(activity, positionOf(activity, ArticleContentAdapterNew.TYPE_TEXT)).findViewById<TextView>(R.id.tv_article_normal)
        waitFor { body.text is Spanned }
        val text = body.text as Spanned
        val at = text.indexOf(word)
        // Looks only at spans over the word's first character, and single() fails on zero or
        // several. For example, "网页" starts at 3, inside the link at offset 3 with length 2.
        return body to text.getSpans(at, at + 1, ClickableSpan::class.java).single()
    }

    @Test
    fun theLinksInAPostOpenTheDownloadTheWebPageAndAnotherPost() {
        // The three words sit at offsets 0, 3 and 6, each two characters long, which matches the
        // three links.
        val text = "下载 网页 帖子"
        post("p9", listOf(block("block_normal_text", "text" to text, "inlineStyleEntities" to listOf(
            link("downloadLink", 0, 2, href = "http://127.0.0.1/game.apk"),
            link("link", 3, 2, href = "http://127.0.0.1/page.html"),
            link(null, 6, 2, resId = "p10")))), comments = 2)
        post("p10", listOf(block("block_normal_text", "text" to "被链接的帖子")))
        val activity = open("p9")
        val app = RuntimeEnvironment.getApplication()

        // A download with no app to open it: the toast says so.
        val (body, download) = linkOver(activity, "下载")
        // Calls the span's onClick directly with the TextView instead of simulating a touch.
        download.onClick(body)
        shadowOf(Looper.getMainLooper()).idle()
        // With nothing registered to handle the URL, the screen shows article_download_error.
        assertEquals(activity.getString(R.string.article_download_error), ShadowToast.getTextOfLatestToast())
        // With a browser: the chooser for it.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/game.apk"))
        // Registers an activity for this exact VIEW intent, so the same tap now finds a handler
        // and starts a chooser around it.
        shadowOf(app.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.browser"; name = "com.browser.Main" }
        })
        download.onClick(body)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's EXTRA_INTENT carries the APK URL unchanged.
        assertEquals(view.data, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.data)

        // Another post: the post detail for it.
        linkOver(activity, "帖子").let { (view, span) -> span.onClick(view) }
        val post = shadowOf(app).nextStartedActivity
        assertEquals(ArticleDetailActivityNew::class.java.name, post.component?.className)
        // The linked post's id is passed in EXTRA_RES_ID.
        assertEquals("p10", post.getStringExtra("EXTRA_RES_ID"))

        // A web page: the web module's /web/web with the url.
        linkOver(activity, "网页").let { (view, span) -> span.onClick(view) }
        // Runs queued main-thread work before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The page URL is passed as the "url" extra.
        assertEquals("http://127.0.0.1/page.html", web.getStringExtra("url"))
    }
}
