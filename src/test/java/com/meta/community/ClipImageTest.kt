package com.meta.community

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.utils.DisplayUtil
import com.meta.community.clip.ClipImageActivity
import com.meta.community.clip.view.ImageCropView
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * Image clip: /img/clip shows the picked image under its round frame, and "use" hands the caller
 * the path of the square cut under the frame, under the caller's key and result code.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClipImageTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    @Test
    fun useReturnsTheSquareUnderTheFrameAsAFile() {
        val app = RuntimeEnvironment.getApplication()
        // A picked image twice as wide as high: red on the left half, blue on the right.
        val picked = File(app.cacheDir, "picked.png")
        val image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 400) for (y in 0 until 200) image.setPixel(x, y, if (x < 200) Color.RED else Color.BLUE)
        picked.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val caller = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        ModulesMgr.get(ICommunityModule::class.java).gotoClipImg(caller, 7, "clip_request", 9, "clip_path", picked.path, "value_from_init")
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        val clip = Robolectric.buildActivity(ClipImageActivity::class.java, started.intent).setup().also { screens += it }.get()
        val crop = clip.findViewById<ImageCropView>(R.id.img_crop_view)
        idleUntil { crop.bitmap != null }

        clip.findViewById<View>(R.id.tv_user_use).performClick()
        idleUntil { clip.isFinishing }
        assertEquals(9, shadowOf(clip).resultCode)
        val bytes = File(shadowOf(clip).resultIntent.getStringExtra("clip_path")!!).readBytes()
        val saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The image is shown at the screen's width, so its height there is half of it: the square's side.
        val side = DisplayUtil.getScreenWidth(app) / 2
        assertEquals(listOf(side, side), listOf(saved.width, saved.height))
        // The frame sits in the middle, across both halves.
        assertEquals(Color.RED, saved.getPixel(1, side / 2))
        assertEquals(Color.BLUE, saved.getPixel(side - 2, side / 2))
    }
}
