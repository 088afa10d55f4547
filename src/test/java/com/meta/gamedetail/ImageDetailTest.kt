/*
 * Opens a game's detail screen and taps its second cover. The image pager must start on that
 * picture, keep its counter in step with page changes, and close on a tap beside the picture. The
 * detail screen is built from the intent IGameDetailModule fired, and the pager from the intent
 * the cover tap fired, so both hops go through the app's own routing.
 */
package com.meta.gamedetail

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.meta.backend.BackendServer
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.gamedetail.mv.ImageDetailActivity
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageDetailTest {

    /**
     * Each test instance starts its own server and points LibBuildConfig at it before any screen
     * loads.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aTappedCoverOpensThePagerAtItAndATapBesideThePictureClosesIt() {
        // Three cover URLs on this server, numbered 1 to 3 for gid 8.
        val covers = (1..3).map { "${backend.baseUrl()}cover8-$it.png" }
        backend.detailGames += mapOf("gid" to 8L, "name" to "Sea Race", "packageName" to "com.game8", "imgUrls" to covers)
        // A second game with no covers, so three rows can only come from gid 8.
        backend.detailGames += mapOf("gid" to 7L, "name" to "Star Farm", "packageName" to "com.game7", "imgUrls" to emptyList<String>())
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IGameDetailModule::class.java)
            .gotoDetail(app, TorteRioInfo().apply { gid = 8; packageName = "com.game8" }, ResIdBean.newInstance())
        val detail = Robolectric.buildActivity(GameDetailCompatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var list: RecyclerView? = null
        // The list is read again each round. A child count of 3 means every cover is bound.
        waitFor { list = detail.findViewById(R.id.coverRv); (list?.childCount ?: 0) == 3 }
        Thread.sleep(650) // a throttled tap: one per 600 ms across the app, and another test may just have tapped
        // Child 1 is the second cover.
        list!!.getChildAt(1).findViewById<android.view.View>(R.id.item_detail_image_view).performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ImageDetailActivity::class.java.name, started.component?.className)
        val pager = Robolectric.buildActivity(ImageDetailActivity::class.java, started).setup().get()
        val pageNum = pager.findViewById<TextView>(R.id.tvPageNum)
        // The counter is one-based, so position 1 of 3 reads "2/3".
        assertEquals("2/3", pageNum.text.toString())
        // Setting currentItem to 2 is expected to update the counter to "3/3" at once, with no
        // looper idle.
        pager.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        assertEquals("3/3", pageNum.text.toString())

        val page = pager.findViewById<ViewPager>(R.id.viewPager).getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at (5, 5), the page's top-left corner, form a tap. It is
        // expected to land beside the picture and finish the activity.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertTrue(pager.isFinishing)
    }
}
