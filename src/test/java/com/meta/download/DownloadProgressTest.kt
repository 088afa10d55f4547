/*
 * Checks that the download module fetches a file from a local test backend, writes it byte for
 * byte, and reports progress through its callback. The test starts the download and pumps the main
 * looper until the completion callback sets the result or 10 s pass. It then compares the saved
 * file with the served bytes and checks the first and last progress reports.
 */
package com.meta.download

import android.os.Looper
import com.meta.backend.BackendServer
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.download.IDownloadModule
import java.io.File
import java.util.Vector
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadProgressTest {

    /**
     * Each test instance starts its own backend and points the library's backend URL at it before
     * the module is looked up.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aFileDownloadReportsProgressFromTheGivenStartUpToItsSize() {
        // A pattern repeating every 251 bytes, so any chunk written at the wrong offset changes
        // the bytes compared below.
        val bytes = ByteArray(300_000) { (it % 251).toByte() }
        backend.files["cdn/update.zip"] = bytes
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "update.zip")
        // Vector's synchronized methods let the progress callback append from whatever thread the
        // module calls it on.
        val reports = Vector<Pair<Long, Long>>()
        var result: Boolean? = null
        val module = ModulesMgr.get(IDownloadModule::class.java)

        module.startDownloadFile(file, "update", 0, backend.baseUrl() + "cdn/update.zip", 0L,
            { progress, max -> reports += progress to max }, { ok, _ -> result = ok })
        val deadline = System.currentTimeMillis() + 10_000
        // Idling the main looper runs callbacks the module posted there; the sleep gives the
        // transfer thread time between passes.
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(true, result)
        assertArrayEquals(bytes, file.readBytes())
        // The first report is the given start (0 of the module's scale), the last the whole file.
        assertEquals(0L to module.getMaxProgress(), reports.first())
        assertEquals(bytes.size.toLong() to bytes.size.toLong(), reports.last())
        // Every report, the first one on the module's own scale included, keeps progress at or
        // below its max.
        assertTrue(reports.all { (progress, max) -> progress <= max })
    }
}
