package com.meta.play

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import com.meta.backend.BackendServer
import com.meta.common.record.ResIdBean
import com.meta.common.room.MetaDBHelper
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.R
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.play.IPlayModule
import core.client.MetaCore
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/** The detail screen's button: download into the engine, install, launch; the crash watch after a launch. */
@RunWith(RobolectricTestRunner::class)
class PlayGameTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    init {
        // The device's data partition: 400 MB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200_000, 100_000, 100_000)
    }

    private val screens = ArrayList<ActivityController<*>>()

    /** Later tests share the database and the activity stack: this test's games and screens go. */
    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        runBlocking(Dispatchers.IO) {
            MetaDBHelper.getTorteRioInfoDao().run { listOf(9, 19, 29).mapNotNull { getTorteRioInfoByPkg("com.game$it") }.forEach { deleteItem(it) } }
        }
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

    /** A game file as the engine takes it: a zip with a manifest. */
    private fun apk(): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use {
            it.putNextEntry(ZipEntry("AndroidManifest.xml"))
            it.write(ByteArray(2000) { i -> i.toByte() })
            it.putNextEntry(ZipEntry("classes.dex"))
            it.write(java.util.Random(9).let { r -> ByteArray(50_000).also(r::nextBytes) })
        }
    }.toByteArray()

    /** Two games on the stand-in; only the one with [id] has its file there, under [file]. */
    private fun openDetail(id: Long, file: String): GameDetailCompatActivity {
        for (gid in listOf(id, id + 1)) {
            backend.detailGames += mapOf("gid" to gid, "name" to "Game $gid", "packageName" to "com.game$gid", "isVirtual" to true,
                "apkSize" to 60_000, "apkUrl" to "${backend.baseUrl()}cdn/game$gid.apk")
        }
        backend.files[file] = apk()
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IGameDetailModule::class.java)
            .gotoDetail(app, TorteRioInfo().apply { gid = id; packageName = "com.game$id" }, ResIdBean.newInstance())
        return Robolectric.buildActivity(GameDetailCompatActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { screens += it }.get()
    }

    /** The game's row in the database (my games): null before the download wrote it. */
    private fun row(pkg: String) = runBlocking(Dispatchers.IO) { MetaDBHelper.getTorteRioInfoDao().getTorteRioInfoByPkg(pkg) }

    @Test
    fun theDetailButtonDownloadsInstallsAndLaunchesTheGame() {
        val screen = openDetail(9, "cdn/game9.apk")
        val button = screen.findViewById<TextView>(R.id.btn_start)
        waitFor { screen.findViewById<TextView>(R.id.tv_game_name).text == "Game 9" }
        assertEquals("下载", button.text)

        button.performClick()
        waitFor { button.text == "开始游戏" && row("com.game9") != null }
        assertTrue(MetaCore.get().isAppInstalled("com.game9"))
        assertFalse(MetaCore.get().isAppActive("com.game9"))
        val installedAt = row("com.game9")!!.updateTimestamp

        Thread.sleep(5)
        button.performClick()
        // The launch marks the game played, newest in my games.
        waitFor { MetaCore.get().isAppActive("com.game9") && row("com.game9")!!.run { myPlayed && updateTimestamp > installedAt } }
    }

    @Test
    fun aFailedDownloadSaysSoAndOffersTheDownloadAgain() {
        val screen = openDetail(19, "cdn/other.apk")
        val button = screen.findViewById<TextView>(R.id.btn_start)
        waitFor { screen.findViewById<TextView>(R.id.tv_game_name).text == "Game 19" }

        button.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "下载失败，请重试" }
        assertEquals("下载", button.text)
        assertFalse(MetaCore.get().isAppInstalled("com.game19"))
    }

    @Test
    fun aLaunchedGameThatNeverPausedIsReportedAsCrashedWhenTheAppComesBack() {
        val screen = openDetail(29, "cdn/game29.apk")
        val button = screen.findViewById<TextView>(R.id.btn_start)
        waitFor { screen.findViewById<TextView>(R.id.tv_game_name).text == "Game 29" }
        button.performClick()
        waitFor { button.text == "开始游戏" }
        // The crash watch starts with the tasks that wait for the splash (4 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Thread.sleep(500)
        ModulesMgr.get(IPlayModule::class.java).launchApp(screen, "com.game29", null, true)
        // The launch waits for the game's real-name condition from the backend.
        waitFor { MetaCore.get().isAppActive("com.game29") }

        // The engine starts nothing, so the game reports no pause: back in the app, it counts as crashed.
        screens += Robolectric.buildActivity(Activity::class.java).setup()
        waitFor {
            synchronized(backend.analyticsEvents) { backend.analyticsEvents.toList() }.any {
                it.asJsonObject["kind"].asString == "event_game_crash_new" && it.toString().contains("com.game29")
            }
        }
    }
}
