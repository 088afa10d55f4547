/*
 * Drives the NPS survey end to end under Robolectric. start turns the survey switch on, sets the
 * NPS preferences, seeds three played games, advances the main looper past the splash-delayed
 * tasks and builds MainActivity. playAndComeBack feeds a game's lifecycle through HostNPSImpl,
 * then cycles the activity so the resume watch can react. One test taps the score 8 and reads it
 * back from the server's analytics events, then checks that a second return opens no dialog. The
 * other checks that a one-day user gets nothing. stop undoes the switch, the seeded rows and the
 * server, because later tests in the process share them.
 */
package com.meta.nps

import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import app.home.analytics.AppPrefs
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.mmkv.MMKVManager
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.config.LibBuildConfig
import com.meta.nps.ipc.HostNPSImpl
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import survey.config.SatisfactionSurveyConfig

/** The NPS survey: back from a game within 2 s, a user past the gates (days, plays, play time) gets the 0-10 score dialog. */
@RunWith(RobolectricTestRunner::class)
class NPSDialogTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server. Pointing
     * LibBuildConfig at its URL before any activity exists sends the app's requests there.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        // This is null when a test failed before start, and the ?. chain then skips the activity
        // teardown.
        controller?.pause()?.stop()?.destroy()
        // The switch is cleared and local config turned off so the forced survey switch does not
        // carry into later tests.
        ToggleControl.setLocalConfig(SatisfactionSurveyConfig.surveySwitchKey, "")
        ToggleControl.setIsLocalConfig(false)
        runBlocking(Dispatchers.IO) {
            // Only the three packages seeded by start are removed. A package with no row gives
            // null and is dropped by mapNotNull.
            MetaDBHelper.torteRioInfoDao.run { (1..3).mapNotNull { getTorteRioInfoByPkg("com.nps$it") }.forEach { deleteItem(it) } }
        }
        backend.stop()
    }

    /**
     * Polls for at most 10 s of wall time. Each round drains the paused main looper so posted work
     * runs, then sleeps 20 ms so background threads can progress. It returns without failing on
     * timeout, so the asserts after each call report it.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A user of [days] days with three games of 11 minutes each, on the main screen. */
    private fun start(days: Int): MainActivity {
        AppPrefs.setProtocolAgreed()
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig(SatisfactionSurveyConfig.surveySwitchKey, "true")
        // The day count is the gate the two tests vary: 2 gets the dialog and 1 does not.
        MMKVManager.getNPSMMKV().putInt("key_nps_use_days", days)
        MMKVManager.getNPSMMKV().putLong("key_nps_last_timestamp", System.currentTimeMillis())
        runBlocking(Dispatchers.IO) {
            // Three games, each played once for 11 min (660 000 ms), pass the play-count and
            // play-time gates.
            MetaDBHelper.torteRioInfoDao.insertItems((1..3).map { TorteRioInfoEntity(packageName = "com.nps$it", playCount = 1, totalPlayTime = 11 * 60_000L) })
        }
        // The survey's resume watch starts with the tasks that wait for the splash (4 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // setup() runs create, start, postCreate, resume and visible, so the main screen is
        // resumed when start returns.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    /** The game reports its resume and pause to the host; the user is back on the main screen at once. */
    private fun playAndComeBack() {
        HostNPSImpl.onGameActivityLifeChange("onResume")
        // Each status is awaited before the next one is sent, so the host records onResume before
        // onPause.
        waitFor { NPSUtil.lastGameStatus == "onResume" }
        HostNPSImpl.onGameActivityLifeChange("onPause")
        waitFor { NPSUtil.lastGameStatus == "onPause" }
        // Pausing and resuming MainActivity is the return to the main screen that the survey's
        // resume watch checks.
        controller!!.pause().resume()
    }

    /**
     * The list is copied under its lock because the server thread appends events while the test
     * reads. Only score events are kept.
     */
    private fun scoreEvents() = synchronized(backend.analyticsEvents) { backend.analyticsEvents.toList() }
        .map { it.asJsonObject }.filter { it["kind"].asString == "event_nps_dialog_score" }

    @Test
    fun theScoreIsReportedAndTheSurveyShowsOnce() {
        start(days = 2)
        playAndComeBack()
        var dialog: Dialog? = null
        // The latest dialog may be some other prompt, so the wait ends only once it holds the
        // score row.
        waitFor { dialog = ShadowDialog.getLatestDialog(); dialog?.findViewById<LinearLayout>(R.id.llScoreContent) != null }
        val eight = dialog!!.findViewById<TextView>(R.id.tvScoreEight)
        val at = IntArray(2).also { eight.getLocationOnScreen(it) }
        val now = SystemClock.uptimeMillis()
        // A down event at the centre of the 8 view, in screen coordinates, is dispatched to the
        // row rather than the view. The row's own handling then picks the score from where the
        // touch lands.
        val touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + eight.width / 2f, at[1] + eight.height / 2f, 0)
        dialog!!.findViewById<LinearLayout>(R.id.llScoreContent).dispatchTouchEvent(touch)
        assertEquals("8", dialog!!.findViewById<TextView>(R.id.tvScoreCurrent).text.toString())
        dialog!!.findViewById<android.view.View>(R.id.flNPSScoreConfirm).performClick()
        waitFor { scoreEvents().isNotEmpty() }
        // The first score event must carry 8, the value shown after the touch.
        assertEquals(8, scoreEvents()[0]["score"].asInt)
        waitFor { !dialog!!.isShowing }

        // This survey version was shown: the next return from a game shows nothing.
        val shown = ShadowDialog.getShownDialogs().size
        playAndComeBack()
        // Half a second of real time plus an idle gives the resume watch time to run. An unchanged
        // count of shown dialogs means none opened.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aUserOfOneDayIsNotAskedYet() {
        start(days = 1)
        val shown = ShadowDialog.getShownDialogs().size
        playAndComeBack()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        // For this user the waits inside playAndComeBack time out without failing. The empty
        // status then shows the game's lifecycle was never recorded.
        assertTrue(NPSUtil.lastGameStatus.isEmpty())
    }
}
