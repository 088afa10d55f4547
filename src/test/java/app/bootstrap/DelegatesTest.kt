package app.bootstrap

import android.os.SystemClock
import android.view.MotionEvent
import com.meta.analyticsfunc.AnalyticsDelegate
import com.meta.box.MainActivity
import com.meta.common.mmkv.MetaKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The @ActivityDelegate members run on the activities' lifecycle steps of their timing. */
@RunWith(RobolectricTestRunner::class)
class DelegatesTest {

    @Test
    fun anActivitysCreateAndResumeReachTheirDelegates() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // AnalyticsDelegate's create delegate counts the taps on the screen, its resume one read the
        // page's show record.
        val now = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(1L, MetaKV.getLong(AnalyticsDelegate.KEY_GAME_CLICK_COUNT_PREFIX + activity.packageName, 0L))
        assertEquals("", AnalyticsDelegate.json)
        controller.pause().stop().destroy()
    }
}
