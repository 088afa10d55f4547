/*
 * Exercises the app's start under Robolectric against one BackendServer shared by the whole class.
 * The tests cover the tab bar and home feed, the lock answers that turn on the new-login and
 * community-four flags, ARouter's route to a chosen tab, the referrer reaching the relay endpoint,
 * and the community tab's red-dot count. The server is started and seeded in @BeforeClass, before
 * the Application's first requests, and stopped in @AfterClass. Most tests poll against a
 * ten-second deadline while idling the main looper, since answers come back from background
 * threads.
 */
package com.meta.box

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.Canvas
import android.os.Looper
import android.widget.LinearLayout
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.category.route.CategoryModuleImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.backend.BackendServer
import com.meta.box.main.MainBottomTabEnum
import com.meta.community.constant.CommunityKV
import com.meta.analytics.libra.ToggleControl
import com.meta.config.LibBuildConfig
import com.meta.lock.utils.LockUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.IAppModule
import com.meta.router.interfaces.business.category.ICategoryModule
import com.meta.xyx.utils.MetaUserUtil
import java.io.File
import java.time.Duration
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
import org.robolectric.annotation.GraphicsMode

/**
 * The start: MyApp under Robolectric with the backend stand-in, then MainActivity. The README's
 * start command runs this class; it prints the main screen's texts and writes its screenshot to
 * the path in the system property "screenshot" (default target/main-screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {

    companion object {
        /**
         * lateinit: set in startBackend and read by every test through the companion.
         */
        private lateinit var backend: BackendServer

        // Before the Application starts, so that its first requests reach the stand-in.
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // isHit = 1 on these two keys is what the lock test later expects to read back as
            // MetaUserUtil.isNewLoginToggleOpen and CommunityKV.isCommunityFour().
            backend.lock(LockUtil.KEY_LOCK_IS_NEW_LOGIN).isHit = 1
            backend.lock(LockUtil.KEY_LOCK_COMMUNITY_FOUR).isHit = 1
            // The home feed's games, so that the start shows 首页 with its items.
            backend.recommendGames += (1..8).map {
                // Eight games with ids 1..8 named "游戏 1" to "游戏 8"; the first test waits for "游戏
                // 1" to be bound in the feed.
                mapOf("id" to it, "gid" to it, "displayName" to "游戏 $it", "packageName" to "com.game$it", "cdnUrl" to "cdn/game$it")
            }
            // Points the app at the server only after the locks and games are in place, so the
            // first requests already find them.
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Test
    fun mainScreenShowsTheConfiguredTabBar() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = activity.findViewById<LinearLayout>(R.id.main_tab_layout)
        val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }
        val titles = tabs.map { it.findViewById<TextView>(R.id.tv_main_tab).text.toString() }
        println("Main screen: ${activity.title} | tabs: ${titles.joinToString(" ")}")
        // Four tabs in this order, and on a plain start only the first (首页) is selected.
        assertEquals(listOf("首页", "搜索", "游戏库", "排行"), titles)
        assertEquals(listOf(true, false, false, false), tabs.map { it.isSelected })
        val feed = activity.findViewById<RecyclerView>(R.id.rv_recommend)
        // Rereads the bound rows on each call; rows without an R.id.tv view are dropped by
        // mapNotNull.
        val shown = { (0 until feed.childCount).mapNotNull { feed.getChildAt(it).findViewById<TextView>(R.id.tv)?.text?.toString() } }
        val deadline = System.currentTimeMillis() + 10_000
        // Advances the looper clock 100 ms per round until "游戏 1" is bound or 10 s of real time
        // have passed.
        while ("游戏 1" !in shown() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        println("首页: ${shown().joinToString(" ")}")
        assertTrue("游戏 1" in shown())

        val root = activity.window.decorView
        // Draws the decor view at its laid-out size into an ARGB_8888 bitmap; the class's NATIVE
        // graphics mode lets this produce real pixels.
        val screenshot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screenshot))
        // The "screenshot" system property picks the path; the parent folders are created so a
        // relative default under target also works when the folder is absent.
        val file = File(System.getProperty("screenshot") ?: "target/main-screen.png")
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { screenshot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    @Test
    fun theStartsLocksReachTheLoginModuleAndTheCommunityToggle() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The start's lock request goes out after the splash delay; its answer reaches the
        // activity's observer through the lock table.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val deadline = System.currentTimeMillis() + 10_000
        // Both flags must be true; the loop ends as soon as they are, otherwise after 10 s.
        while (!(MetaUserUtil.isNewLoginToggleOpen && CommunityKV.isCommunityFour()) &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(MetaUserUtil.isNewLoginToggleOpen)
        assertTrue(CommunityKV.isCommunityFour())
    }

    @Test
    fun routesReachTheirModuleAndActivity() {
        // ModulesMgr should resolve the category interface to CategoryModuleImpl.
        assertTrue(ModulesMgr.get(ICategoryModule::class.java) is CategoryModuleImpl)

        val app = RuntimeEnvironment.getApplication()
        // Navigating with the application context records the started intent on the application's
        // shadow; TAB_RANK's id travels in the mainTabIndex extra.
        ARouter.getInstance().build("/main/main")
            .withInt("mainTabIndex", MainBottomTabEnum.TAB_RANK.id).navigation(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)

        // Building MainActivity from that intent should select child 3, the 排行 tab.
        val activity = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        val bar = activity.findViewById<LinearLayout>(R.id.main_tab_layout)
        assertTrue(bar.getChildAt(3).isSelected)
    }

    @Test
    fun theReferrerGoesToTheRelayDispatch() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("referrer", Uri.parse("xyx://share/42"))
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val deadline = System.currentTimeMillis() + 10_000
        // No looper idling here: the relay request is awaited by real time alone, checking the
        // server's recorded requests every 20 ms.
        while ("share/42" !in backend.relayRequests && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue("share/42" in backend.relayRequests)
    }

    @Test
    fun theCommunityTabShowsTheRedDotCountThatModulesPost() {
        // With local config on, "control_bottom_tab_x" = "1,14" yields the two-tab bar that the
        // dot assertion below expects.
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_bottom_tab_x", "1,14")
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Posts a count of 3 through the app module interface; idling the looper applies it to
            // the bar.
            ModulesMgr.get(IAppModule::class.java).updateBottomTabRedDot(3)
            shadowOf(Looper.getMainLooper()).idle()
            val bar = activity.findViewById<LinearLayout>(R.id.main_tab_layout)
            val dots = (0 until bar.childCount).map { bar.getChildAt(it).findViewById<TextView>(R.id.tv_main_tab_red_dot) }
            // Only the second tab's dot shows, and it reads "3".
            assertEquals(listOf(View.GONE, View.VISIBLE), dots.map { it.visibility })
            assertEquals("3", dots[1].text.toString())
        } finally {
            // In finally, so later tests do not keep the local config even when an assertion
            // fails.
            ToggleControl.setIsLocalConfig(false)
        }
    }
}
