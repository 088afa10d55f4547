/*
 * Exercises the first feed row's share panel against a local backend that serves one small video.
 * The share helper taps the share button, finds the newest dialog's platform list and clicks the
 * entry with the given name, sleeping 650 ms before each tap. The test saves the video to the
 * gallery, then sends it to a WeChat friend through the share-limit dialog, then removes the file
 * from the backend and expects a download failure. The toggle config is reset and the backend is
 * stopped after each test; the activity is destroyed at the end of the test itself.
 */
package com.meta.feed

import android.content.ContentUris
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast

/** 短视频's share button: the item's video saved to the gallery, handed to WeChat after the share-limit dialog, or 下载失败. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class FeedShareTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun tearDown() {
        // Turns the forced local tab config off again for later tests.
        ToggleControl.setIsLocalConfig(false)
        backend.stop()
    }

    /**
     * The 100 ms clock steps run delayed posts, the sleep lets download threads progress, and the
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

    /** Taps the row's share button, then the panel's choice by name. */
    private fun share(row: View, choice: String) {
        // The sleep keeps consecutive taps longer apart than the 600 ms throttle that the tap
        // helper in DetailBookingGiftTest describes.
        Thread.sleep(650)
        row.findViewById<View>(R.id.fl_feed_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog Robolectric recorded is the share panel opened by the tap above.
        val choices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(com.meta.share.R.id.rvSharePlatform)
        Thread.sleep(650)
        (0 until choices.childCount).map { choices.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.share.R.id.tvSharePlatformName).text == choice }.performClick()
    }

    @Test
    fun theShareButtonSavesOrHandsOnTheVideoAndReportsAFailedDownload() {
        // 4096 bytes counting 0 to 255 and wrapping, since toByte keeps only the low 8 bits.
        val video = ByteArray(4096) { it.toByte() }
        backend.files["video1.mp4"] = video
        // The item's video URL points at the file served above.
        backend.feedItems.add(mutableMapOf<String, Any>("resId" to "vid1", "resType" to "VIDEO", "uid" to "author1", "uname" to "作者1",
            "video" to "${backend.baseUrl()}video1.mp4", "description" to "视频1", "likeCount" to 3))
        ToggleControl.setIsLocalConfig(true)
        // Forces tabs 1 and 3 so 短视频 is in the bottom bar.
        ToggleControl.setLocalConfig("control_bottom_tab_x", "1,3")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val bar = main.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "短视频" }.performClick()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount > 0 }

        // Save: the served video lands in a file that the gallery lists and the scanner is told of.
        share(list.getChildAt(0), "保存到相册")
        idleUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        val gallery = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // Exactly one video row must be in the gallery; its id is read to open its content.
        val id = main.contentResolver.query(gallery, arrayOf(MediaStore.Video.Media._ID), null, null, null)!!
            .use { assertEquals(1, it.count); it.moveToFirst(); it.getLong(0) }
        assertArrayEquals(video, main.contentResolver.openInputStream(ContentUris.withAppendedId(gallery, id))!!.readBytes())
        // The scanner must be told of exactly one path, named after the item's resId.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().single().endsWith("feed_vid1.mp4"))

        // WeChat: the share-limit dialog, whose button hands the file to WeChat.
        share(list.getChildAt(0), "微信好友")
        // A lambda, because the dialog fragment appears only after the download; the newest
        // fragment view holding tv_share_content is the share-limit dialog.
        val limit = { main.supportFragmentManager.fragments.mapNotNull { it.view }.lastOrNull { it.findViewById<View>(R.id.tv_share_content) != null } }
        idleUntil { limit() != null }
        assertEquals("由于 微信分享限制，请到微信上传文件来分享。", limit()!!.findViewById<TextView>(R.id.tv_share_content).text.toString())
        Thread.sleep(650)
        limit()!!.findViewById<View>(R.id.cl_share_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The last request recorded in WXAPIFactory.sent is the one this tap produced.
        val req = WXAPIFactory.sent.last()
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        // The file handed over must hold the same bytes the backend served.
        assertArrayEquals(video, File((req.message.mediaObject as WXFileObject).filePath).readBytes())

        // A file the backend doesn't serve.
        backend.files.remove("video1.mp4")
        share(list.getChildAt(0), "保存到相册")
        // With the file gone from the backend, the save ends in the failure toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "下载失败" }
        // Destroyed here because this class keeps no controller for teardown.
        controller.pause().stop().destroy()
    }
}
