/*
 * Tests the web hot update against a local BackendServer. The backend describes version 2 with two
 * files and a map from page URLs to file names, and the page's MetaX localUpdate call downloads
 * those files. The test calls the WebViewClient's shouldInterceptRequest directly with hand-built
 * requests. A null result means the web view loads the URL online; a response means the URL is
 * served from the downloaded files. A second localUpdate with nothing newer returns false and
 * writes no log.
 */
package com.meta.web

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.meta.backend.BackendServer
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.web.IWebModule
import com.meta.web.act.WebActivity
import com.meta.web.frag.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The page's MetaX localUpdate: the newer web version's files come from the stand-in and are served from the device. */
@RunWith(RobolectricTestRunner::class)
class WebHotUpdateTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    private var screen: ActivityController<WebActivity>? = null

    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /**
     * Gives fixed answers for a plain GET of the main frame; the URL is the only part that varies.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun localUpdateDownloadsTheNewerWebVersionAndThePageIsServedFromIt() {
        val page = LibBuildConfig.WEB_BASE_URL + "event.html"
        backend.files["web/event.html"] = "<html>online</html>".toByteArray()
        backend.files["cdn/web/2/index.html"] = "<html>local v2</html>".toByteArray()
        backend.files["cdn/web/2/app.js"] = "var v = 2;".toByteArray()
        backend.webFiles += mapOf("index.html" to "cdn/web/2/index.html", "app.js" to "cdn/web/2/app.js")
        backend.webVersion = 2
        backend.webVirtualVersion = 1
        // webVirtualList maps each online URL to a name in webFiles, and webFiles maps that name
        // to its path on the backend.
        backend.webVirtualList += mapOf(page to "index.html", LibBuildConfig.WEB_BASE_URL + "app.js" to "app.js")

        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IWebModule::class.java).gotoWebActivity(app, page, ResIdBean.newInstance(), "活动")
        screen = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Runs 20 rounds of idling the main looper with 20 ms sleeps, about 400 ms in all, instead
        // of waiting on a condition.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val web = screen!!.get().supportFragmentManager.fragments.first { it is WebFragment }.requireView().findViewById<WebView>(R.id.web_view)
        val client = shadowOf(web).webViewClient
        // Before the update the page comes from the network.
        assertNull(client.shouldInterceptRequest(web, request(page)))

        // exec returns the bare string true, not a JSON reply, once files have been downloaded.
        assertEquals("true", web.metaX().exec("""{"method":"localUpdate"}"""))
        // The page (whatever its query) and its script are answered from the downloaded files; other URLs still load online.
        assertEquals("<html>local v2</html>", client.shouldInterceptRequest(web, request("$page?uuid=u1#top"))!!.data.reader().readText())
        // The script is matched by its full URL from webVirtualList.
        assertEquals("var v = 2;", client.shouldInterceptRequest(web, request(LibBuildConfig.WEB_BASE_URL + "app.js"))!!.data.reader().readText())
        // other.html is not in webVirtualList, so it is not intercepted.
        assertNull(client.shouldInterceptRequest(web, request(LibBuildConfig.WEB_BASE_URL + "other.html")))
        // One log line per update, naming the version and the number of files.
        assertEquals(listOf("updated to 2: 2 files"), backend.webHotfixLogs)

        // Up to date: nothing to update, nothing logged.
        assertEquals("false", web.metaX().exec("""{"method":"localUpdate"}"""))
        // Still one entry, so the second call wrote no log.
        assertEquals(1, backend.webHotfixLogs.size)
    }

    /**
     * The object the activity registered as the MetaX JavaScript interface.
     */
    private fun WebView.metaX() = shadowOf(this).getJavascriptInterface("MetaX") as com.meta.web.js.JsBridgeApi
}
