/*
 * Runs the community publish flow in Robolectric against one BackendServer shared by the whole
 * class. The companion seeds a circle, its two blocks and two older posts once, and tearDown
 * removes only what a test added. Screens are built from the intents the modules fire, kept in
 * screens and destroyed after each test. The page only queues a service intent, so
 * runUploadService must run after the page finishes for anything to reach the server. idleUntil
 * moves the main looper's clock forward in 100 ms steps, which lets delayed UI work run while the
 * tests wait on the server's lists.
 */
package com.meta.publishpost

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.meta.backend.BackendServer
import com.meta.community.main.CommunityMainActivity
import com.meta.community.main.fragment.CircleBlockFragment
import com.meta.community.main.fragment.CommunityMainFragment
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.pojos.event.UploadFileEvent
import com.meta.publishpost.rule.PublishPostRuleActivity
import com.meta.publishpost.service.UploadFileService
import com.meta.publishpost.ui.PublishPostActivity
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.publishpost.IPublishModule
import com.meta.xyx.utils.MetaUserUtil
import java.io.File
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
 * Publishing a post: the circle's publish button opens the rules the first time, then the publish
 * page; the post goes to the stand-in through UploadFileService and shows in the circle. Images and
 * a shared video go to the object storage first; a draft comes back; an empty text, a muted user
 * and a failed upload are refused.
 */
@RunWith(RobolectricTestRunner::class)
class PublishPostTest {

    /**
     * The server lives for the whole class, so every test sees the same seeded circle and must
     * undo its own additions in tearDown.
     */
    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            backend.circles += mapOf(
                "id" to "pc1", "name" to "像素农场", "androidGameId" to "701", "androidGameName" to "像素农场", "icon" to "",
                "description" to "", "status" to 1, "createTime" to 1L, "feedCount" to 2, "newFeedCount" to 0,
                "androidGameList" to listOf(mapOf("gameId" to 701L, "gameName" to "像素农场"))
            )
            // The page lists blocks 71 and 72 in this order, so choosing the second child makes
            // the sent blockIds 72.
            backend.circleBlocks["pc1"] = listOf(
                mapOf("blockId" to 71, "blockName" to "攻略", "blockStatus" to 1),
                mapOf("blockId" to 72, "blockName" to "晒图", "blockStatus" to 1)
            )
            for (n in 1..2) {
                // The seeded posts get create times 999 (pp1) and 998 (pp2). Their keys do not
                // start with post-, so tearDown keeps them for the next test.
                backend.posts["pp$n"] = mutableMapOf<String, Any>(
                    "resId" to "pp$n", "resType" to "FORUM", "gameCircleId" to "pc1", "gameCircleName" to "像素农场",
                    "blockIds" to "71", "uid" to "u$n", "uname" to "农夫$n", "title" to "旧帖$n", "content" to "[]",
                    "createTime" to 1000L - n
                )
            }
            // This is set after seeding and before any test builds a screen.
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Holds every screen a test builds; tearDown destroys them so no activity outlives its test.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun logIn() {
        // Each test starts logged in as uuId farmer, the uuid the asserts expect in sent posts and
        // in upload keys.
        MetaUserUtil.saveCurrentUser(
            Gson().fromJson("""{"uuId":"farmer","userName":"农场主","bindPhone":true,"phoneNumber":"13800000000"}""", MetaUserInfo::class.java)
        )
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
        // Sticky events, such as the UploadFileEvent a video upload posts, would otherwise still
        // be delivered to later subscribers.
        EventBus.getDefault().removeAllStickyEvents()
        // Only keys starting with post- are removed, so the seeded pp1 and pp2 stay.
        backend.posts.keys.removeIf { it.startsWith("post-") }
        backend.postRequests.clear()
        backend.uploads.clear()
        // Resets the storage failure switch and the mute end time, which single tests set.
        backend.ossDown = false
        backend.communityStatus["endQuitTime"] = 0L
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Unlike a plain idle, idleFor moves the looper clock 100 ms per round, so delayed
            // posts come due while real time passes for the service and server threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // A final idle flushes what just became due. The assert then fails the test after a 10 s
        // timeout.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T {
        // Checks that the intent the code fired targets the expected screen before building it. A
        // null component fails here.
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()
    }

    private fun tap(view: View) {
        // Waits 650 ms of wall time before every click, then drains the main looper so the click's
        // posted work has run when tap returns.
        Thread.sleep(650)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openCircle(): CommunityMainActivity {
        val app = RuntimeEnvironment.getApplication()
        // 701 is the androidGameId seeded for circle pc1, so the module opens that circle.
        ModulesMgr.get(ICommunityModule::class.java).gotoGameCircle(app, 701)
        val circle = start(CommunityMainActivity::class.java, shadowOf(app).nextStartedActivity)
        // The header name shows once the circle's data has come back from the server.
        idleUntil { circle.findViewById<TextView>(R.id.tv_game_name).text == "像素农场" }
        return circle
    }

    private fun circleList(circle: CommunityMainActivity): RecyclerView {
        // Picks the resumed block fragment inside the community main fragment. first throws if
        // none is resumed.
        val block = circle.supportFragmentManager.fragments.first { it is CommunityMainFragment }
            .childFragmentManager.fragments.first { it is CircleBlockFragment && it.isResumed }
        return block.requireView().findViewById(R.id.message_recycler_view)
    }

    /**
     * Reads the text of the given view id from each attached row and skips rows without it. Only
     * laid-out children count, not the whole adapter.
     */
    private fun RecyclerView.texts(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** The publish page as the module opens it for the circle. */
    private fun openPublish(): PublishPostActivity {
        val app = RuntimeEnvironment.getApplication()
        // Opens the page for circle pc1 directly, without the circle screen and its rules.
        ModulesMgr.get(IPublishModule::class.java).gotoPublishPostActivity(app, null, "pc1", "像素农场")
        return start(PublishPostActivity::class.java, shadowOf(app).nextStartedActivity)
    }

    private fun write(page: PublishPostActivity, title: String, text: String) {
        page.findViewById<EditText>(R.id.et_title).setText(title)
        page.findViewById<EditText>(R.id.et_content).setText(text)
    }

    private fun pickImage(page: PublishPostActivity, image: File) {
        tap(page.findViewById(R.id.tv_add_image))
        // The page asks for an image with startActivityForResult. Answering that same request with
        // RESULT_OK and the file's URI stands in for the picker's reply.
        val picker = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
    }

    /** Runs the upload service as the system does with the intent the page started it with. */
    private fun runUploadService() {
        // Takes the intent the page queued with startService. If none was queued, the component
        // check fails.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(UploadFileService::class.java.name, intent.component?.className)
        // create plus startCommand(0, 1) runs the service once with start id 1.
        Robolectric.buildService(UploadFileService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun theRulesComeFirstThenThePostGoesToTheCircle() {
        val circle = openCircle()
        tap(circle.findViewById(R.id.bt_community_publish))
        // The circle starts the next screen asynchronously, so the wait is for its intent to be
        // queued.
        idleUntil { shadowOf(circle).peekNextStartedActivity() != null }
        val rules = start(PublishPostRuleActivity::class.java, shadowOf(circle).nextStartedActivity)
        tap(rules.findViewById(R.id.tv_rule_sure))
        val page = start(PublishPostActivity::class.java, shadowOf(rules).nextStartedActivity)
        // The rules screen finishes as it opens the page, so back does not return to it.
        assertTrue(rules.isFinishing)
        assertEquals("像素农场", page.findViewById<TextView>(R.id.tv_circle_name).text.toString())

        // The circle's blocks; 晒图 is chosen.
        val blocks = page.findViewById<LinearLayout>(R.id.ll_blocks)
        // Blocks load from the server; two children means both have arrived.
        idleUntil { blocks.childCount == 2 }
        assertEquals(listOf("攻略", "晒图"), (0 until blocks.childCount).map { (blocks.getChildAt(it) as TextView).text.toString() })
        blocks.getChildAt(1).performClick()
        assertTrue(blocks.getChildAt(1).isSelected)
        write(page, "丰收啦", "今年的南瓜特别大")
        tap(page.findViewById(R.id.tv_publish))
        // The page finishes once the post is handed off, and only then is the service intent
        // queued.
        idleUntil { page.isFinishing }
        runUploadService()

        idleUntil { backend.postRequests.size == 1 }
        val sent = backend.postRequests[0]
        // The sent post names the chosen block 72 and the logged-in uuid farmer.
        assertEquals(listOf("丰收啦", "pc1", "72", "farmer"), listOf(sent["title"], sent["gameCircleId"], sent["blockIds"], sent["uuid"]))
        // The text sits inside a larger content body, so only containment is checked.
        assertTrue(sent["content"]!!, sent["content"]!!.contains("今年的南瓜特别大"))
        // The circle's list shows the new post at its top.
        val list = circleList(circle)
        idleUntil { list.texts(R.id.description).firstOrNull() == "丰收啦" }

        // Once the rules were confirmed, the button opens the publish page at once.
        tap(circle.findViewById(R.id.bt_community_publish))
        idleUntil { shadowOf(circle).peekNextStartedActivity() != null }
        assertEquals(PublishPostActivity::class.java.name, shadowOf(circle).nextStartedActivity.component?.className)
    }

    @Test
    fun anEmptyTextAndAMutedUserAreRefused() {
        val page = openPublish()
        // Text made only of whitespace counts as empty, and the toast comes before any request.
        write(page, "标题", "   ")
        tap(page.findViewById(R.id.tv_publish))
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast())

        // A mute end one day (86 400 000 ms) from now marks the user as muted when the page checks
        // status on publish.
        backend.communityStatus["endQuitTime"] = System.currentTimeMillis() + 86_400_000L
        write(page, "标题", "想发帖")
        tap(page.findViewById(R.id.tv_publish))
        idleUntil { ShadowToast.getTextOfLatestToast() == "你已被禁言，暂时不能发帖" }
        assertFalse(page.isFinishing)
        // With no service queued and no request sent, the refusal happened before any upload.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService())
        assertTrue(backend.postRequests.isEmpty())
    }

    @Test
    fun pickedImagesGoToTheObjectStorageAndThePostNamesTheirUrls() {
        val page = openPublish()
        val images = listOf(
            File(page.cacheDir, "pumpkin.png").apply { writeBytes(byteArrayOf(1, 2, 3)) },
            File(page.cacheDir, "barn.jpg").apply { writeBytes(byteArrayOf(4, 5, 6, 7)) }
        )
        // Each pick adds one row named after its file, in pick order.
        images.forEach { pickImage(page, it) }
        val media = page.findViewById<LinearLayout>(R.id.ll_media)
        assertEquals(listOf("pumpkin.png", "barn.jpg"), (0 until media.childCount).map { (media.getChildAt(it) as TextView).text.toString() })
        write(page, "晒晒我的农场", "两张照片")
        tap(page.findViewById(R.id.tv_publish))
        idleUntil { page.isFinishing }
        runUploadService()

        idleUntil { backend.postRequests.size == 1 }
        // Two different byte contents give two uploads, and each is matched back to its file by
        // content.
        assertEquals(2, backend.uploads.size)
        val content = backend.postRequests[0]["content"]!!
        images.forEach { image ->
            val (key, file) = backend.uploads.entries.single { it.value.contentEquals(image.readBytes()) }
            assertTrue(key, key.startsWith("upload/image/farmer/"))
            assertArrayEquals(image.readBytes(), file)
            // The post must name each image by COMMUNITY_UPLOAD_FILE_URL plus its storage key,
            // never by its local path.
            assertTrue(content, content.contains("\"url\":\"" + LibBuildConfig.COMMUNITY_UPLOAD_FILE_URL + key + "\""))
            assertFalse(content, content.contains(image.absolutePath))
        }
    }

    @Test
    fun aFailedUploadShowsInTheCircleAndPostsNothing() {
        // ossDown is set before any screen opens, so the image upload is refused.
        backend.ossDown = true
        // The circle is opened first so its list is live when the failed upload's row appears.
        val circle = openCircle()
        val page = openPublish()
        pickImage(page, File(page.cacheDir, "field.png").apply { writeBytes(byteArrayOf(8, 8)) })
        write(page, "上传失败", "图片传不上去")
        tap(page.findViewById(R.id.tv_publish))
        idleUntil { page.isFinishing }
        runUploadService()

        val list = circleList(circle)
        idleUntil { list.texts(R.id.upload_tv).firstOrNull() == "上传失败，请重试" }
        // With the upload refused, no post request is made and the server stored no file.
        assertTrue(backend.postRequests.isEmpty() && backend.uploads.isEmpty())
    }

    @Test
    fun aVideoPostUploadsInTheBackgroundAndReportsItsResult() {
        val app = RuntimeEnvironment.getApplication()
        // 2048 bytes, where it.toByte() wraps the index (128 becomes -128), so the content can be
        // compared after upload.
        val video = File(app.cacheDir, "harvest.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        var result: Boolean? = null
        // A recording shared to the circle, as the community module hands it to the publish module.
        ModulesMgr.get(ICommunityModule::class.java).shareVideoToGameCircle(app, 701, video.absolutePath, "pc1", "像素农场") { result = it }
        runUploadService()

        idleUntil { result != null }
        assertEquals(true, result)
        // Exactly one upload, the video: its key lies under upload/video/farmer/, ends in .mp4 and
        // holds the file's bytes.
        val (key, file) = backend.uploads.entries.single()
        assertTrue(key, key.startsWith("upload/video/farmer/") && key.endsWith(".mp4"))
        assertArrayEquals(video.readBytes(), file)
        val url = LibBuildConfig.COMMUNITY_UPLOAD_FILE_URL + key
        val content = backend.postRequests.single()["content"]!!
        assertTrue(content, content.contains("\"url\":\"$url\""))
        // The cover is the same URL with an x-oss-process video snapshot query, so no cover file
        // is uploaded.
        assertTrue(content, content.contains("\"cover\":\"$url?x-oss-process=video/snapshot"))
        // The sticky UploadFileEvent keeps the last status; tearDown removes it.
        assertEquals("publishSuccess", EventBus.getDefault().getStickyEvent(UploadFileEvent::class.java).status)
    }

    @Test
    fun aDraftIsKeptAndComesBackWhenThePageOpensAgain() {
        val page = openPublish()
        write(page, "未完成", "明天再写")
        // Going back with text in the fields keeps a draft, and the next page for the same circle
        // fills both fields from it.
        page.onBackPressed()
        assertTrue(page.isFinishing)

        val again = openPublish()
        assertEquals("未完成", again.findViewById<EditText>(R.id.et_title).text.toString())
        assertEquals("明天再写", again.findViewById<EditText>(R.id.et_content).text.toString())
    }
}
