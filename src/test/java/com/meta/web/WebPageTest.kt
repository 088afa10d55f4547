/*
 * Drives the web page through Robolectric against a local BackendServer that is started once for
 * the class. The first test walks from the main screen through the 排行 tab and the settings icon
 * into settings, opens the user agreement, then checks the page's title, the URL it loaded, what
 * the server returns for that URL, and that back closes the page. The second test opens /web/web
 * through ARouter with no extras. Every screen a test builds is added to screens, and closeScreens
 * tears all of them down afterwards.
 */
package com.meta.web

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.home.analytics.AppPrefs
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.home.fragment.RankFragment
import com.meta.home.setting.SettingsActivity
import com.meta.web.act.WebActivity
import com.meta.web.frag.WebFragment
import com.meta.xyx.utils.MetaUserUtil
import java.net.URL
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

/** Web pages: 设置's agreements open /web/web with their URL and title; a page opened without a URL. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    companion object {
        /**
         * Shared by both tests: it is set in startBackend before any test runs and stopped once
         * after the last one.
         */
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // Runs before any screen is built, so every request the screens make goes to the local
            // server.
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Reversed so the newest screen is torn down first, for example the web page before settings
     * and settings before main.
     */
    @After
    fun closeScreens() = screens.reversed().forEach { it.pause().stop().destroy() }

    /**
     * Fifty rounds of idling the main looper with 20 ms sleeps take at least one second of wall
     * time, which lets work from other threads reach the main looper and run.
     */
    private fun idle() = repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /** The screen that [from] started (ARouter starts it off this call). */
    private fun <T : Activity> open(type: Class<T>, from: Activity): T {
        var intent: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        // Each round is a full idle(), and the loop stops at the first started intent. If nothing
        // starts within 10 s, intent!! throws and the test fails.
        while (intent == null && System.currentTimeMillis() < deadline) {
            idle()
            intent = shadowOf(from).nextStartedActivity
        }
        // Only the first started screen is checked: if a different screen started, the test fails
        // here instead of skipping past it.
        assertEquals(type.name, intent!!.component!!.className)
        // setup() creates, starts and resumes the screen, and the later idle() runs whatever it
        // posted.
        return Robolectric.buildActivity(type, intent).setup().also { screens += it; idle() }.get()
    }

    /** The URL that the page's web view loaded. */
    private fun loadedUrl(web: WebActivity): String? {
        // Throws NoSuchElementException if no WebFragment is attached.
        val page = web.supportFragmentManager.fragments.first { it is WebFragment }
        // Robolectric's shadow keeps the last URL passed to loadUrl, or null if nothing was
        // loaded.
        return shadowOf(page.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl
    }

    @Test
    fun anAgreementInSettingsOpensItsPageWithItsTitle() {
        backend.files["web/protocol/user.html"] = "<html><body>User agreement</body></html>".toByteArray()
        backend.files["web/protocol/personal.html"] = "<html><body>Privacy policy</body></html>".toByteArray()
        // Set before MainActivity is built so that its setup sees them.
        AppPrefs.setProtocolAgreed()
        MetaUserUtil.isNewLoginToggleOpen = true
        // 排行 → settings icon → settings → 用户协议.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        // Finds the tab whose label reads 排行; first throws if there is none.
        val bar = main.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "排行" }.performClick()
        idle()
        // Read only after idle(), so the tab click has already attached the fragment.
        val rank = main.supportFragmentManager.fragments.first { it is RankFragment }
        rank.requireView().findViewById<ImageView>(com.meta.home.R.id.iv_233).performClick()
        val settings = open(SettingsActivity::class.java, main)
        // Lets 650 ms of wall time pass between the tap that opened settings and this one.
        Thread.sleep(650)
        settings.findViewById<View>(com.meta.home.R.id.tv_user_protocol).performClick()
        val web = open(WebActivity::class.java, settings)

        assertEquals("用户协议", web.findViewById<TextView>(R.id.tv_title).text.toString())
        // The !! fails the test if the page loaded nothing.
        val url = loadedUrl(web)!!
        // The agreement's URL with the app's common params; the stand-in serves the page there.
        assertTrue(url, url.startsWith(LibBuildConfig.USER_PROTOCOL + "?") && "selfPackageName=com.meta.box" in url)
        // The read goes to whichever host the URL names, so getting back exactly the stored body
        // shows that the URL resolves to the served file.
        assertEquals("<html><body>User agreement</body></html>", URL(url).readText())

        // Back at the page's first URL closes it.
        Thread.sleep(650)
        web.findViewById<View>(R.id.ib_back).performClick()
        // finish() has only been requested; the controller is still destroyed in closeScreens.
        assertTrue(web.isFinishing)
    }

    @Test
    fun aPageOpenedWithoutAUrlLoadsNothingAndHidesAnEmptyTitle() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/web/web").navigation(app)
        // The intent is read at once, with no polling as in open().
        val intent = shadowOf(app).nextStartedActivity
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().also { screens += it; idle() }.get()
        // url is required (@Autowired): ARouter only logs its absence, and the page loads an empty URL.
        assertEquals("", loadedUrl(web))
        // The title bar is hidden along with the empty title.
        assertEquals(View.GONE, web.findViewById<View>(R.id.rl_title).visibility)
    }
}
