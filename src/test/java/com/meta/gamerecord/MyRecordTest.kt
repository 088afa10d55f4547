/*
 * Exercises the recordings list, the player and the clip editor reached through IGameRecordModule.
 * Rows go straight into the Room table through the DAO the screens read, and small text files
 * serve as the recordings. Each test starts an activity through the module, and open() builds it
 * from the intent the module fired. open() keeps the controller so stop() can tear every screen
 * down. This waitFor asserts its condition after the loop, so a timeout fails at the wait itself.
 * The edit flow passes through the play, cut and export screens in that order.
 */
package com.meta.gamerecord

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.base.video.AssistPlayer
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.RecordVideoEntity
import com.meta.common.utils.VideoCompressFileUtil
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamerecord.IGameRecordModule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast

/** My recordings (IGameRecordModule): the list, play, delete; 编辑 cuts a clip and exports it. */
@RunWith(RobolectricTestRunner::class)
class MyRecordTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private val app = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private val dao = MetaDBHelper.getRecordVideoDao()

    @After
    fun stop() {
        // Screens are paused, stopped and destroyed in that order, as a real close would.
        controllers.forEach { it.pause().stop().destroy() }
        ToggleControl.setIsLocalConfig(false)
        backend.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** A recording's file and its row, as the recorder saves them. */
    private fun record(name: String, ms: Long, withFile: Boolean = true): RecordVideoEntity {
        // Files live under filesDir/233RecordSDK and take the given name.
        val file = File(app.filesDir, "233RecordSDK/$name.mp4")
        // withFile = false leaves a row that points to no file.
        if (withFile) file.apply { parentFile!!.mkdirs() }.writeText(name)
        // ms is the recording's length, which the list shows as mm:ss.
        val entity = RecordVideoEntity(0, 7, "游戏", "com.test.record", file.path, ms)
        runBlocking { dao.insertItem(entity) }
        return entity
    }

    private fun <T : Activity> open(cls: Class<T>): T {
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().also { controllers.add(it) }.get()
    }

    @Test
    fun theListPlaysAndDeletesRecordingsAndTheStartDropsRowsWithoutFiles() {
        val first = record("1", 65_000)
        val second = record("2", 5_000)
        record("gone", 3_000, withFile = false)
        ModulesMgr.get(IGameRecordModule::class.java).gotoMyRecord(app)
        val screen = open(com.meta.gamerecord.ui.MyRecordActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_my_record)
        // Three rows exist, but only two have files.
        waitFor { list.childCount == 2 }
        // Newest first; the row whose file is gone is not listed.
        assertEquals(listOf("00:05", "01:05"), (0..1).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_my_record_item_duration).text.toString()
        })

        // Row 1 is the first recording, since the list puts the newest first.
        list.getChildAt(1).performClick()
        open(com.meta.gamerecord.ui.MyRecordVideoPlayActivity::class.java)
        // The player registered under my_record_key is expected to hold that recording's file URI.
        assertEquals(Uri.fromFile(File(first.recordPath)).toString(), AssistPlayer.get("my_record_key").dataSource.data)

        // Enters select mode, selects row 0 (the second recording) and deletes it.
        screen.findViewById<View>(R.id.tv_my_record_select).performClick()
        list.getChildAt(0).performClick()
        screen.findViewById<View>(R.id.ll_my_record_delete).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        // Deleting removes the file, not just the list row.
        assertFalse(File(second.recordPath).exists())

        // At the next start (with the recording float ball on) the rows of both missing files go.
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_use_record_float_ball", "true")
        // With the toggle on, the clean drops every row whose file is missing. That means "gone"
        // from the start and "2" deleted above, which leaves only the first recording.
        RecordDataBaseUtil.cleanMyRecordDataBase()
        waitFor { runBlocking { dao.getAll()!!.map { it.recordPath } } == listOf(first.recordPath) }
    }

    @Test
    fun editCutsAClipOverASecondAndExportsItAShorterOneIsRefused() {
        val module = ModulesMgr.get(IGameRecordModule::class.java)
        // A 500 ms recording; the edit tap must refuse it with a toast and start nothing.
        module.gotoMyRecordPlay(app, Gson().toJson(record("short", 500)))
        open(com.meta.gamerecord.ui.MyRecordVideoPlayActivity::class.java).findViewById<View>(R.id.tv_edit_video).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("视频时长太短，无法编辑", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        val clip = record("clip", 5_000)
        module.gotoMyRecordPlay(app, Gson().toJson(clip))
        // Waits past the app-wide tap throttle before the next edit tap.
        Thread.sleep(650)
        open(com.meta.gamerecord.ui.MyRecordVideoPlayActivity::class.java).findViewById<View>(R.id.tv_edit_video).performClick()
        val cut = open(com.meta.videoedit.CutTimeActivity::class.java)
        // The cut screen starts with the full five seconds selected.
        assertEquals("00:05", cut.findViewById<TextView>(com.meta.videoedit.R.id.tv_cut_time).text.toString())

        // The editor plugin is in place; the cut keeps 0-5000 ms of the clip.
        File(VideoCompressFileUtil.getVideoEditDecodePath()).writeText("plugin")
        // With the editor plugin file written, the cut can run. Its output is the recording path
        // with _0_5000 before .mp4, marking 0 to 5000 ms. The shadow retriever then reports 5000
        // ms for that file.
        val cutPath = clip.recordPath.replace(".mp4", "_0_5000.mp4")
        ShadowMediaMetadataRetriever.addMetadata(cutPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        cut.findViewById<View>(com.meta.videoedit.R.id.tv_cut_finish).performClick()
        val export = open(com.meta.videoedit.VideoExportActivity::class.java)
        // The export screen finishes itself once the export is done.
        waitFor { export.isFinishing }
        assertTrue(File(cutPath).exists())
        // The cut clip is saved as the newest row.
        assertEquals(cutPath, runBlocking { dao.getAllByReverse()!!.first().recordPath })
    }
}
