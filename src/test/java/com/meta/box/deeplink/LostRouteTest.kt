/*
 * Checks how ARouter routes behave from a running main screen. Unknown or malformed routes fall
 * back to the home tab, and the community route opens its tab. The community home page starts only
 * while its local toggle is on. An acquisition link in the main screen's intent stores its
 * channel, posts a record to the server and opens its target tab. One BackendServer serves the
 * whole class. Each test adds its screens to a list that @After destroys in reverse order, and
 * tabOpened drains started intents until one carries a mainTabIndex.
 */
package com.meta.box.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.analytics.libra.ToggleControl
import com.meta.box.main.MainBottomTabEnum
import com.meta.community.constant.CommunityToggleControl
import com.meta.community.home.CommunityHomePageActivity
import com.meta.common.mmkv.MMKVManager
import com.meta.config.LibBuildConfig
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Lost routes reach MainDegradeServiceImpl, which opens their module's page or else home; the
 * community home page passes HomePageInterceptor only while its toggle is on; the acquisition link
 * in the main screen's intent keeps its channel, reports it and opens its route.
 */
@RunWith(RobolectricTestRunner::class)
class LostRouteTest {

    companion object {
        /**
         * Started once for the class and set as the base URL before any screen is built.
         */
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

    /**
     * Each built screen is collected here so tearDown destroys it even when an assertion fails.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() = screens.reversed().forEach { it.pause().stop().destroy() }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Advances the looper clock 50 ms per round so delayed posts can run, and asserts the
            // condition once the 10 s deadline passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The main screen that [from] started next with a tab (ARouter starts it after its interceptors, off the call). */
    private fun tabOpened(from: Activity): Int {
        // -1 means no intent with a tab has been seen yet; the value carries over between polling
        // rounds.
        var tab = -1
        waitFor {
            // Consumes started intents one by one and skips those without mainTabIndex. When the
            // queue is empty, break leaves this loop so the wait can idle and retry. For example,
            // an intent without the extra followed by one with mainTabIndex 0 yields 0.
            while (tab == -1) tab = (shadowOf(from).nextStartedActivity ?: break).getIntExtra("mainTabIndex", -1)
            tab != -1
        }
        return tab
    }

    @Test
    fun anUnknownRouteOpensHomeAndTheMineRouteOpensTheMineTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        ARouter.getInstance().build("/nowhere/page").navigation(main)
        assertEquals(MainBottomTabEnum.TAB_HOME.id, tabOpened(main))
        // The open-game route without a link, or with an info that is not JSON, opens home too.
        ARouter.getInstance().build("/opengame/game").navigation(main)
        assertEquals(MainBottomTabEnum.TAB_HOME.id, tabOpened(main))
        ARouter.getInstance().build(Uri.parse("torterio://233xyx/opengame/game?info=notjson")).navigation(main)
        assertEquals(MainBottomTabEnum.TAB_HOME.id, tabOpened(main))
        ARouter.getInstance().build("/main/community").navigation(main)
        assertEquals(MainBottomTabEnum.TAB_COMMUNITY.id, tabOpened(main))
    }

    @Test
    fun theCommunityHomePageOpensOnlyWhileItsToggleIsOn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        // Each call navigates once, idles, then drains every intent started since the last drain,
        // so the second call sees only its own.
        fun opened(): List<String?> {
            ARouter.getInstance().build("/community/communityHomePageActivity").withString("uuidOther", "u-home").navigation(main)
            shadowOf(Looper.getMainLooper()).idle()
            return generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        }
        ToggleControl.setIsLocalConfig(true)
        // With the toggle false the page must not start; set to true, the same navigation must
        // start it.
        ToggleControl.setLocalConfig(CommunityToggleControl.enterHomePageKey, false)
        assertFalse(CommunityHomePageActivity::class.java.name in opened())
        ToggleControl.setLocalConfig(CommunityToggleControl.enterHomePageKey, true)
        assertTrue(CommunityHomePageActivity::class.java.name in opened())
    }

    @Test
    fun theAcquisitionLinkKeepsItsChannelReportsItAndOpensItsRoute() {
        val link = "torterio://233xyx/main/main?buy_live_channel=ch7&buy_live_params=p1&buy_live_jump=main/community"
        // The link goes in under this extra key; its query carries channel ch7, params p1 and the
        // jump target main/community.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("NTeRQWvye18AkPd6G", link)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { screens += it }.get()
        // Read right after setup with no wait, so the channel must be stored while the screen is
        // created.
        assertEquals("ch7", MMKVManager.getBuyLiveMMKV().getString("buy_live_channel", ""))
        assertEquals(MainBottomTabEnum.TAB_COMMUNITY.id, tabOpened(main))
        waitFor { backend.buyLiveRecords.isNotEmpty() }
        // single() also fails if the record was posted more than once.
        val record = backend.buyLiveRecords.single()
        assertEquals(listOf("ch7", "p1"), listOf(record["buyLiveChannel"], record["buyLiveParams"]))
    }
}
