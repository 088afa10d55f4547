/*
 * Drives JsBridgeApi, the object a WebActivity registers on its web view as MetaX, under
 * Robolectric with a local BackendServer serving the pages. openPage serves two pages, opens the
 * screen through IWebModule and polls until the WebFragment's web view exists. metaX takes the
 * registered interface off that view, and call builds the method-and-param JSON that exec takes
 * and parses the reply. The replies seen here carry codes 200, 302 for a deferred answer, 404,
 * 500, 501 and 502.
 */
package com.meta.web

import android.os.Environment
import android.os.Looper
import android.webkit.WebView
import com.google.gson.Gson
import com.meta.backend.BackendServer
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.web.IWebModule
import com.meta.web.act.WebActivity
import com.meta.web.frag.WebFragment
import com.meta.web.js.JsBridgeApi
import com.meta.xyx.utils.MetaUserUtil
import core.client.MetaCore
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs

/** The page's MetaX.exec(json) calls reach JsBridgeApi, which answers them directly or through the page's callback. */
@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    private var screen: ActivityController<WebActivity>? = null

    init {
        // The device's data partition: 400 MB free, for the game's download.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200_000, 100_000, 100_000)
    }

    @After
    fun tearDown() {
        // screen is nullable, so tearDown still works when a test fails before openPage assigns
        // it.
        screen?.pause()?.stop()?.destroy()
        MetaUserUtil.cleanCurrentUser()
        backend.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** A page opened through IWebModule, as the app's screens open one; its web view. */
    private fun openPage(): WebView {
        // The page calls MetaX.exec with an empty object when it loads.
        backend.files["web/event.html"] = "<html><script>MetaX.exec('{}')</script></html>".toByteArray()
        backend.files["web/other.html"] = "<html></html>".toByteArray()
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IWebModule::class.java).gotoWebActivity(app, LibBuildConfig.WEB_BASE_URL + "event.html", ResIdBean.newInstance(), "活动")
        screen = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        lateinit var web: WebView
        waitFor {
            // The fragment and its view are attached asynchronously, so this stays null until they
            // exist.
            val page = screen!!.get().supportFragmentManager.fragments.firstOrNull { it is WebFragment }
            page?.view?.findViewById<WebView>(R.id.web_view)?.also { web = it } != null
        }
        return web
    }

    private fun WebView.metaX() = shadowOf(this).getJavascriptInterface("MetaX") as JsBridgeApi

    /**
     * param is a JSON array of the varargs in order, e.g. call(api, "isGameInstall",
     * "com.webgame41") sends {"method":"isGameInstall","param":["com.webgame41"]}.
     */
    private fun call(api: JsBridgeApi, method: String, vararg params: Any) =
        JSONObject(api.exec(JSONObject().put("method", method).put("param", org.json.JSONArray(params.toList())).toString()))

    /**
     * A zip with one AndroidManifest.xml entry holding 2,000 bytes that count 0 to 255 and wrap
     * around.
     */
    private fun apk(): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use {
            it.putNextEntry(ZipEntry("AndroidManifest.xml"))
            it.write(ByteArray(2000) { i -> i.toByte() })
        }
    }.toByteArray()

    @Test
    fun thePageGetsTheUserAndTheAppDownloadsAndLaunchesAGameAndShares() {
        val user = mapOf("uuId" to "w1", "userName" to "Web User", "sessionId" to "s-w1")
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(user), MetaUserInfo::class.java))
        val web = openPage()
        val api = web.metaX()

        val info = call(api, "getUserInfo")
        assertEquals(200, info.getInt("code"))
        // data is itself a JSON string, so it is parsed a second time.
        assertEquals("Web User", JSONObject(info.getString("data")).getString("userName"))

        // With an asyncCallback the answer goes to the page's function of that name.
        val async = api.exec("""{"method":"getAppPackage","asyncCallback":"onAppPackage"}""")
        // 302 is only the immediate reply; the real result arrives later through
        // evaluateJavascript.
        assertEquals(302, JSONObject(async).getInt("code"))
        waitFor { shadowOf(web).lastEvaluatedJavascript?.startsWith("javascript:onAppPackage(") == true }
        val answer = shadowOf(web).lastEvaluatedJavascript.removePrefix("javascript:onAppPackage(").removeSuffix(")")
        // The callback argument is a quoted JSON string; JSONTokener unquotes it to the inner JSON
        // text, and that text is then parsed.
        assertEquals("com.meta.box", JSONObject(JSONTokener(answer).nextValue() as String).getString("data"))

        // Two games on the stand-in; the page downloads the first, which then launches.
        for (id in listOf(41, 42)) backend.files["cdn/webgame$id.apk"] = apk()
        // Both apk files are served, but only game 41's descriptor is passed to downloadGame, so
        // 42 is never installed.
        val game = mapOf("gid" to 41, "name" to "Web Game", "packageName" to "com.webgame41", "isVirtual" to true,
            "apkSize" to 2_200, "apkUrl" to "${backend.baseUrl()}cdn/webgame41.apk")
        // Booleans come back as the strings true and false in data.
        assertEquals("false", call(api, "isGameInstall", "com.webgame41").getString("data"))
        assertEquals(200, call(api, "downloadGame", "0", Gson().toJson(game)).getInt("code"))
        // The download and install run off the test thread, and MetaCore reports the package once
        // it is installed.
        waitFor { MetaCore.get().isAppInstalled("com.webgame41") }
        assertEquals("true", call(api, "isGameInstall", "com.webgame41").getString("data"))
        assertEquals(200, call(api, "gotoPlayGame", "com.webgame41").getInt("code"))
        waitFor { MetaCore.get().isAppActive("com.webgame41") }
        assertEquals("true", call(api, "isGameAlive", "com.webgame41").getString("data"))
        // A game that is not installed does not launch.
        assertEquals(500, call(api, "gotoPlayGame", "com.webgame42").getInt("code"))

        // Share is handed to IShareModule; the share part is not in the build yet, so nothing is sent.
        assertEquals(200, call(api, "share", """{"url":"${backend.baseUrl()}web/event.html","title":"活动"}""").getInt("code"))
    }

    @Test
    fun aPageThatInterceptsBackGetsTheBackKeyAndCanHideTheTitleBar() {
        val web = openPage()
        val api = web.metaX()
        val activity = screen!!.get()
        // The boolean goes into the param array as a JSON false.
        call(api, "setNativeTitleShow", false)
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.rl_title).visibility)
        assertEquals("false", call(api, "isNativeTitleShow").getString("data"))

        call(api, "interceptBack")
        // With back intercepted, the press calls the page's onBackPressed function and the
        // activity does not finish.
        activity.onBackPressed()
        assertEquals("javascript:onBackPressed()", shadowOf(web).lastEvaluatedJavascript)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun anUnknownMethodOrAnEmptyCallGetsTheErrorAnswer() {
        val api = openPage().metaX()
        val unknown = JSONObject(api.exec("""{"method":"noSuchMethod","param":["x"]}"""))
        assertEquals(404, unknown.getInt("code"))
        assertEquals("method 'noSuchMethod' not found", unknown.getString("msg"))
        // An empty string is not JSON at all; it gets 501, not the 404 for an unknown method.
        assertEquals(501, JSONObject(api.exec("")).getInt("code"))
        // A known method with a blank argument: its own check answers.
        val blank = call(api, "isGameInstall", " ")
        // A whitespace-only package counts as blank.
        assertEquals(502, blank.getInt("code"))
        assertEquals("function isGameInstall() params gamePackage isBlank", blank.getString("msg"))
        // A game that can't be read isn't downloaded, so overriding it is refused.
        assertEquals(502, call(api, "overrideInstall", "com.webgame41", "{}").getInt("code"))
    }
}
