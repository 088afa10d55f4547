/*
 * Checks the order in which HttpRequest calls its callbacks, using a local backend that is started
 * and stopped for each test. push sends one analytics event through pushAnalytics wrapped by
 * HttpRequest.create, with the cache-on-error policy if asked, and polls until onFinish runs.
 * Recorder logs the callback names in the order they are called. One test covers a success and
 * then a 404 after BASE_URL is pointed at a path the backend does not serve. The other covers a
 * failure answered from the cache after the backend is stopped.
 */
package com.meta.net

import android.os.Looper
import app.analytics2.AnalyticsApiHolder
import app.cache.CacheHelper
import app.cache.CachePolicies
import com.meta.backend.BackendServer
import com.meta.config.LibBuildConfig
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HttpRequestTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        LibBuildConfig.setBackend(backend.baseUrl())
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * seen keeps the callbacks in the order they were called, and error keeps the exception from
     * the last onFailed.
     */
    private class Recorder : OnRequestCallback<Any>() {
        val seen = ArrayList<String>()
        var error: HttpBaseException? = null
        override fun onSuccess(t: Any?) { seen += "success" }
        override fun onFailed(e: HttpBaseException?) { seen += "failed"; error = e }
        override fun onCache(t: Any?) { seen += "cache" }
        override fun onFinish() { seen += "finish" }
    }

    /**
     * Waits up to 10 s for "finish" without asserting, so callers check seen afterwards.
     */
    private fun push(callback: Recorder, cached: Boolean = false) {
        val call = AnalyticsApiHolder.getAnalyticsApi().pushAnalytics(hashMapOf("log" to mapOf("kind" to "event_test")))
        val request = HttpRequest.create(call)
        // The cache-on-error policy is set only when cached is true.
        if (cached) request.cacheStrategy(CachePolicies.getCacheOnErrorPolicy())
        request.call(callback)
        val deadline = System.currentTimeMillis() + 10_000
        while ("finish" !in callback.seen && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun answerReachesOnSuccessAndFailedStatusReachesOnFailed() {
        val ok = Recorder()
        push(ok)
        assertEquals(listOf("success", "finish"), ok.seen)
        // single() fails if the backend recorded no event or more than one.
        assertEquals("event_test", backend.analyticsEvents.single().asJsonObject["kind"].asString)

        // Points BASE_URL at a path the backend does not serve, so the next push is expected to
        // fail with a 404.
        LibBuildConfig.BASE_URL = backend.baseUrl() + "missing/"
        val failed = Recorder()
        push(failed)
        assertEquals(listOf("failed", "finish"), failed.seen)
        assertEquals(HttpBaseException.ERROR_TYPE_HTTP, failed.error!!.errorType)
        // The status code appears at the end of the error message.
        assertTrue(failed.error!!.errorMsg.endsWith("404"))
    }

    @Test
    fun cacheOnErrorPolicyAnswersAFailureWithTheStoredCopy() {
        // The cache size is 1 shl 20, which is 1,048,576 bytes.
        CacheHelper.initDiskCache(File(RuntimeEnvironment.getApplication().cacheDir, "http"), 1 shl 20, 0)
        val first = Recorder()
        push(first, cached = true)
        assertEquals(listOf("success", "finish"), first.seen)

        // The server is stopped so that the second push fails and falls back to the copy the first
        // push stored.
        backend.stop()
        val second = Recorder()
        push(second, cached = true)
        // The failure is reported first, then the cached copy, then finish.
        assertEquals(listOf("failed", "cache", "finish"), second.seen)
    }
}
