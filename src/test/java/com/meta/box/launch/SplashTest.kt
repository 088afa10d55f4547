package com.meta.box.launch

import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.melvozo.event.AdKvStore
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.box.R
import com.meta.common.utils.ActivityManager
import com.meta.config.LibBuildConfig
import com.meta.lock.constant.LockKV
import com.meta.lock.utils.LockUtil
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * The splash screen at start: the own ad list from initOpenScreenPage is cached and its best ad's
 * picture preloaded, so the next start shows it, then the main screen; the deferred start-up tasks
 * run once the splash is done.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // The bottom-tab lock, when hit, lifts the app's lock that keeps every splash ad off.
            backend.lock(LockUtil.KEY_LOCK_BOTTOM_TABS).isHit = 1
            backend.files["cdn/splash1.png"] = png(20)
            backend.files["cdn/splash2.png"] = png(40)
            // Both have started; the heavier one wins.
            backend.openScreenPages += listOf(page(1, "cdn/splash1.png", 1), page(2, "cdn/splash2.png", 5))
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()

        private fun page(id: Int, icon: String, weight: Int) = mapOf<String, Any>("id" to id, "iconUrl" to backend.baseUrl() + icon,
            "startTime" to "2020-01-01 00:00:00", "endTime" to "2099-01-01 00:00:00", "showLimit" to 3, "weight" to weight)

        private fun png(width: Int): ByteArray = ByteArrayOutputStream().also {
            ImageIO.write(BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertTrue(condition())
    }

    /** Starts the splash screen and checks that it went on to the main screen. */
    private fun splashOpensMain(): ActivityController<SplashActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component?.className)
        return splash
    }

    /** A first start: no ad yet, the main screen at once; the list and the lock come in meanwhile. */
    private fun firstStart() {
        val splash = splashOpensMain()
        assertTrue(splash.get().isFinishing)
        // The deferred start-up tasks ran when the splash ended, not 4 s later: ActivityManager follows the main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertSame(main.get(), ActivityManager.getMainActivity())
        waitFor { !LockKV.isLock() && AdKvStore.instance.isAdPrepared }
        main.pause().stop().destroy()
        splash.pause().stop().destroy()
    }

    @Test
    fun theNextStartShowsTheOwnAdThenTheMainScreen() {
        firstStart()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val image = splash.get().findViewById<ImageView>(R.id.im_meta_splash_ad)
        waitFor { image.drawable != null }
        assertEquals(View.VISIBLE, image.visibility)
        // The 40×10 picture of the heavier ad (the other is 20×10), fitted to the screen.
        assertEquals(4, image.drawable.intrinsicWidth / image.drawable.intrinsicHeight)
        splash.get().findViewById<View>(R.id.tv_ad_skip).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component?.className)
        splash.pause().stop().destroy()
    }

    @Test
    fun aFailedListDropsTheCachedAdSoTheStartAfterShowsNone() {
        firstStart()
        backend.openScreenPageDown = true
        try {
            // This start still shows the stored ad; its request fails and drops it.
            val shown = Robolectric.buildActivity(SplashActivity::class.java).setup()
            waitFor { AdKvStore.instance.adCache.isEmpty() }
            shown.pause().stop().destroy()
            val splash = splashOpensMain()
            assertEquals(View.GONE, splash.get().findViewById<View>(R.id.im_meta_splash_ad).visibility)
            splash.pause().stop().destroy()
        } finally {
            backend.openScreenPageDown = false
        }
    }
}
