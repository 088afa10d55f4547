package app.bootstrap

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import com.meta.analyticsfunc.AnalyticsDelegate
import com.meta.box.MainActivity
import com.meta.common.mmkv.MetaKV
import com.meta.play.crash.GameCrashHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The @ActivityDelegate members run on the lifecycle steps of their timing of a game's activity. */
@RunWith(RobolectricTestRunner::class)
class DelegatesTest {

    /** A game's activity as the engine runs it in this process: its package is the game's. */
    class GameActivity : Activity() {
        override fun getPackageName() = "com.game7"
    }

    private fun tap(activity: Activity) {
        val now = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
    }

    @Test
    fun aGamesActivityReachesTheDelegatesAndTheAppsOwnScreensDoNot() {
        val game = Robolectric.buildActivity(GameActivity::class.java).setup()
        // AnalyticsDelegate's create delegate counts the game's taps, its resume one read the show record.
        tap(game.get())
        assertEquals(1L, MetaKV.getLong(AnalyticsDelegate.KEY_GAME_CLICK_COUNT_PREFIX + "com.game7", 0L))
        assertEquals("", AnalyticsDelegate.json)
        game.pause()
        // The crash watch marks the game's pause: it has not crashed.
        assertTrue(GameCrashHelper.instance.getGameCrashData("com.game7").isOnPause)
        game.stop().destroy()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(main.get())
        assertEquals(0L, MetaKV.getLong(AnalyticsDelegate.KEY_GAME_CLICK_COUNT_PREFIX + main.get().packageName, 0L))
        main.pause().stop().destroy()
    }
}
