/*
 * Checks the start-up update of the two video plugins against a local BackendServer. Each plugin's
 * descriptor is served with an encrypted file; one descriptor's md5 matches the plain bytes and
 * the other does not. The test moves the main looper clock 5 seconds to reach the delayed start
 * task, then polls the analytics events the backend received until both update results arrive.
 * Finally it checks the decrypted file and stored update time of the accepted plugin, and that
 * neither exists for the refused one.
 */
package com.meta.videocompress

import android.os.Looper
import com.meta.backend.BackendServer
import com.meta.common.mmkv.MMKVManager
import com.meta.common.utils.VideoCompressFileUtil
import com.meta.config.LibBuildConfig
import com.torterio.util.AESUtils
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The video plugins' update at start (VideoCompressUtil.initVideoCompress, an @Initialize task after the splash delay). */
@RunWith(RobolectricTestRunner::class)
class VideoPluginUpdateTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stop() {
        backend.stop()
    }

    /**
     * Lower-case hex padded to 32 digits. BigInteger(1, ...) reads the digest as positive, and the
     * %032x padding puts back any leading zero bytes.
     */
    private fun md5(bytes: ByteArray) = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)))

    /** The plugin's file, encrypted as the app decrypts it, and its descriptor with the md5 [md5]. */
    private fun plugin(name: String, plain: ByteArray, md5: String, timestamp: Long) {
        // The file is stored encrypted with AESUtils, and the descriptor's cdnUrl points at that
        // path on the backend.
        backend.files["cdn/plugin/$name.apk"] = AESUtils.encryptCbcMode(plain)!!
        backend.videoPlugins[name] = mapOf("cdnUrl" to backend.baseUrl() + "cdn/plugin/$name.apk", "md5" to md5, "timestamp" to timestamp)
    }

    /**
     * The list is copied under its own lock, since the backend appends events on its own thread
     * while the test reads them.
     */
    private fun kinds() = synchronized(backend.analyticsEvents) { backend.analyticsEvents.toList() }.map { it.asJsonObject["kind"].asString }

    @Test
    fun thePluginsAreDownloadedAndAWrongMd5IsRefused() {
        val compressor = "compressor plugin 2".toByteArray()
        plugin("compress", compressor, md5(compressor), 1_700_000_000_000)
        // The editor's md5 is taken from different bytes, so its download is expected to be
        // refused.
        plugin("editor", "editor plugin 2".toByteArray(), md5("another file".toByteArray()), 1_700_000_000_001)

        // Moving the main looper clock 5 s makes the task that waits after the splash come due and
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s until there are two event_update_video_ events, one for each
        // plugin.
        while (kinds().count { it.startsWith("event_update_video_") } < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Sorted, because the two downloads can finish in either order.
        assertEquals(listOf("event_update_video_compress_success", "event_update_video_edit_field"),
            kinds().filter { it.startsWith("event_update_video_") }.sorted())
        // The compressor is decrypted in place and its update time kept; the editor's file is thrown away.
        assertArrayEquals(compressor, File(VideoCompressFileUtil.getDecodePath()).readBytes())
        assertEquals(1_700_000_000_000, MMKVManager.getVideoCompressUpdateTime().getLong("key_video_compress_apk_update_time", 0))
        assertFalse(File(VideoCompressFileUtil.getVideoEditDecodePath()).exists())
        // 0 is the default passed to getLong, so no update time was ever stored for the editor.
        assertEquals(0L, MMKVManager.getVideoCompressUpdateTime().getLong("key_video_video_edit_apk_update_time", 0))
    }
}
