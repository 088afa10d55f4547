/*
 * Opens a category's detail screen the way the app does, through ICategoryModule, and checks its
 * lists against games seeded on a per-test BackendServer. The hot tab orders games by player count
 * and the new tab by publish time. An empty tag ends in the retry text. openCategory takes the
 * intent the module started from the application's shadow and builds the activity from it.
 * shownNames waits for the list's adapter and then reads the names of the bound rows.
 */
package com.meta.box.classify

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.meta.backend.BackendServer
import com.meta.box.classify.classify.ClassifyDetailActivity
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.category.ICategoryModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassifyDetailTest {

    /**
     * Started with each test instance and set as the base URL before openCategory runs; stopped
     * after each test.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    /**
     * appDowncount and publishTime are the values behind the two orders that the test expects.
     */
    private fun game(id: Int, name: String, players: Long, published: Long) =
        mapOf("id" to id, "packageName" to "com.game$id", "appName" to name, "appDowncount" to players, "publishTime" to published)

    /** Opens a category the way the app does (ICategoryModule), then the screen that it started. */
    private fun openCategory(tag: String): ClassifyDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        // The title argument is always "角色扮演"; only the tag varies between tests.
        ModulesMgr.get(ICategoryModule::class.java).gotoCategoryDetail(app, "角色扮演", tag, ResIdBean.newInstance())
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(ClassifyDetailActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(ClassifyDetailActivity::class.java, started).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The game names that the list's rows show, once its first page is in. */
    private fun shownNames(screen: ClassifyDetailActivity, listId: Int): List<String> {
        // Waits for the list and its adapter, then idles once more so the first page is bound; it
        // does not wait for a set row count.
        waitFor { screen.findViewById<RecyclerView>(listId)?.adapter != null }
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(listId)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_game_name)?.text?.toString() }
    }

    @Test
    fun aCategoryShowsItsHotGamesAndOnTheNewTabItsNewest() {
        // Players 90 000 > 4 000 > 500 give Old Hit, Middle, Fresh on the hot tab; publish times
        // 300 > 200 > 100 give Fresh, Middle, Old Hit on the new tab. The 射击 game must appear on
        // neither.
        backend.categoryGames["角色扮演"] = listOf(game(1, "Old Hit", 90_000, 100), game(2, "Fresh", 500, 300), game(3, "Middle", 4_000, 200))
        backend.categoryGames["射击"] = listOf(game(4, "Other", 10, 10))
        val screen = openCategory("角色扮演")
        assertEquals("角色扮演", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("Old Hit", "Middle", "Fresh"), shownNames(screen, R.id.rv_hot_recomment))

        // Selecting tab index 1 switches to the rv_new_update list.
        screen.findViewById<TabLayout>(R.id.tl_tablayout).getTabAt(1)!!.select()
        assertEquals(listOf("Fresh", "Middle", "Old Hit"), shownNames(screen, R.id.rv_new_update))
    }

    @Test
    fun aCategoryWithoutATagShowsTheRetryText() {
        val screen = openCategory("")
        val retry = screen.findViewById<TextView>(R.id.tv_not_notice)
        // With no tag, the retry text must become visible and the progress bar must be hidden.
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.pb_progressbar).visibility)
    }
}
