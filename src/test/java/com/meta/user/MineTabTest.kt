/*
 * Exercises the 我 tab of MainActivity and the favourites page under Robolectric, against one
 * BackendServer shared by the whole class. The companion starts that server once, seeds two tool
 * groups and three favourite game records, and points LibBuildConfig at it. tearDown resets only
 * the per-test state: the built screens, the logged-in user, the favourite lists and the
 * bottom-tab toggle. Each test may log in, calls openMine to force the tab set through
 * ToggleControl's local config and tap 我, then uses waitFor until the lists or counts fill from
 * the backend and follows the intents that taps start.
 */
package com.meta.user

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.home.setting.SettingsActivity
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.workspace.IDeleteModule
import com.meta.user.activity.GameCollectionActivity
import com.meta.user.fragment.UserTabFragment
import com.meta.xyx.utils.MetaUserUtil
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The 我 tab: the user (or the login entry), the tools grid from the backend, a tool opening its
 * route; 我的收藏 listing the user's favourites, which adding and cancelling change.
 */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // The groups are added out of tabSort order (2 before 1), so the screen's own sorting
            // is what puts 常用 first.
            backend.userTools += listOf(
                mapOf("tabName" to "更多", "tabSort" to 2, "tabList" to listOf(
                    mapOf("icon" to "", "name" to "帮助", "url" to "http://127.0.0.1/help"))),
                mapOf("tabName" to "常用", "tabSort" to 1, "tabList" to listOf(
                    mapOf("icon" to "", "name" to "设置", "url" to "/setting/settings"),
                    mapOf("icon" to "", "name" to "消息", "url" to "/community/message")))
            )
            (1..3).forEach { n ->
                backend.favoriteGameInfo["$n"] = mapOf("gid" to n, "displayName" to "收藏游戏$n", "packageName" to "com.fav$n",
                    "iconUrl" to "", "cdnUrl" to "", "centralDirectorySHA" to "", "duration" to "0", "latestPlay" to "", "regenerationMode" to "")
            }
            // This runs once for the class, and every screen opened in these tests sends its
            // requests to this URL.
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Collects every activity controller a test builds, so tearDown can destroy all of them.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // Reversed, so pages opened later, such as the favourites pages, are destroyed before the
        // MainActivity that led to them.
        screens.reversed().forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
        // The server outlives each test, so the per-user favourite lists are emptied here; the
        // seeded game records and tools stay.
        backend.favorites.clear()
        // Clears the tab list that openMine set and switches local config off again.
        ToggleControl.setLocalConfig("control_bottom_tab_x", "")
        ToggleControl.setIsLocalConfig(false)
    }

    private fun login(uuid: String, name: String) {
        val user = mapOf("uuId" to uuid, "sessionId" to "s-$uuid", "userName" to name)
        // Goes through Gson, so the MetaUserInfo fields are filled by name from the map.
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(user), MetaUserInfo::class.java))
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // idleFor moves the main looper clock on by 50 ms each round, so tasks posted with a
            // delay also come due, not only those due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Starts the main screen with tabs 1 and 10 and taps 我. */
    private fun openMine(): MainActivity {
        ToggleControl.setIsLocalConfig(true)
        // The tabs are limited to ids 1 and 10, and this has to happen before the activity is
        // built, since setup creates the tab bar.
        ToggleControl.setLocalConfig("control_bottom_tab_x", "1,10")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        // Clicks the first bar child whose label reads 我; first() throws if no tab has that label.
        val bar = main.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "我" }.performClick()
        // The tab switch happens asynchronously, so the test waits until a UserTabFragment is
        // resumed.
        waitFor { main.supportFragmentManager.fragments.any { it is UserTabFragment && it.isResumed } }
        return main
    }

    /**
     * Reads the given TextView from each child that is laid out now, skipping children without it,
     * so items the adapter has not bound are not counted.
     */
    private fun RecyclerView.texts(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun theMineTabShowsTheUserAndTheToolsAndAToolOpensItsRoute() {
        login("mine-user", "小明")
        val main = openMine()
        assertEquals("小明", main.findViewById<TextView>(R.id.tv_user_name).text.toString())
        val groups = main.findViewById<RecyclerView>(R.id.rv_user_tools)
        // There are two children once both groups from the backend are bound.
        waitFor { groups.childCount == 2 }
        // In tabSort order; the first group shows no title.
        assertEquals(listOf("常用", "更多"), groups.texts(R.id.tv_tab_title))
        val first = groups.getChildAt(0).findViewById<RecyclerView>(R.id.rv_sub_tab)
        assertEquals(listOf("设置", "消息"), first.texts(R.id.tv_tab_name))
        Thread.sleep(650)
        first.getChildAt(0).performClick()
        var next: Intent? = null
        // peekNextStartedActivity leaves the intent queued; once an intent appears, it is stored
        // in next.
        waitFor { shadowOf(main).peekNextStartedActivity()?.also { next = it } != null }
        // The 设置 tool's route, /setting/settings, opens SettingsActivity.
        assertEquals(SettingsActivity::class.java.name, next!!.component?.className)
    }

    @Test
    fun loggedOutTheTabShowsTheLoginEntry() {
        val main = openMine()
        val name = main.findViewById<TextView>(R.id.tv_user_name)
        assertEquals("登录/注册", name.text.toString())
        Thread.sleep(650)
        name.performClick()
        var next: Intent? = null
        // The login screen may be started from the activity or from the application context, so
        // both shadows are checked.
        waitFor { (shadowOf(main).peekNextStartedActivity() ?: shadowOf(main.application).peekNextStartedActivity())?.also { next = it } != null }
        assertTrue(next!!.component!!.className.contains("Login"))
    }

    @Test
    fun theFavouritesListTheUsersGamesAndFollowAddingAndCancelling() {
        login("fav-user", "收藏者")
        // This is a mutable list, because the add and cancel calls below change it.
        backend.favorites["fav-user"] = mutableListOf("1", "2")
        val main = openMine()
        // The count label shows the size of this user's list, here 2 for games 1 and 2.
        waitFor { main.findViewById<TextView>(R.id.tv_user_collection_count).text == "2" }
        Thread.sleep(650)
        main.findViewById<LinearLayout>(R.id.ll_user_collection).performClick()
        var found: Intent? = null
        waitFor { shadowOf(main).peekNextStartedActivity()?.also { found = it } != null }
        val intent = found!!
        // Built from the captured intent, so the page gets the same extras the tab sent.
        val page = Robolectric.buildActivity(GameCollectionActivity::class.java, intent).setup().also { screens += it }.get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_myCollection)
        waitFor { list.childCount == 2 }
        assertEquals(listOf("收藏游戏1", "收藏游戏2"), list.texts(R.id.tv_name))
        // 打开 reads on its button: text and background in colours apart.
        val open = list.getChildAt(0).findViewById<TextView>(R.id.tv_open)
        // color is the fill ColorStateList of the button's GradientDrawable, and its default
        // colour must differ from the text colour.
        assertNotEquals((open.background as GradientDrawable).color!!.defaultColor, open.currentTextColor)

        val favourites = ModulesMgr.get(IDeleteModule::class.java)
        var done = 0
        // Each callback counts only a true result, so waiting for 2 means both the add and the
        // cancel succeeded.
        favourites.addFavoriteGame("3") { if (it) done++ }
        favourites.cancelFavoriteGame("1") { if (it) done++ }
        waitFor { done == 2 }
        // A new page instance loads the list again from the backend, with the same intent as
        // before.
        val again = Robolectric.buildActivity(GameCollectionActivity::class.java, intent).setup().also { screens += it }.get()
        val list2 = again.findViewById<RecyclerView>(R.id.recycler_myCollection)
        // Game 1 is gone and game 3 now comes before game 2.
        waitFor { list2.texts(R.id.tv_name) == listOf("收藏游戏3", "收藏游戏2") }

        // Not installed, the game opens its detail.
        Thread.sleep(650)
        list2.getChildAt(0).findViewById<TextView>(R.id.tv_open).performClick()
        // nextStartedActivity takes the intent off the queue; com.fav3 is not installed, so the
        // tap starts a detail screen.
        assertTrue(shadowOf(again.application).nextStartedActivity.component!!.className.contains("GameDetail"))
    }
}
