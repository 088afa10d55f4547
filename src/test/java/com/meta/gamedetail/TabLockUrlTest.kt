/*
 * Checks that the game detail lock config, fetched while MainActivity starts, replaces the pages
 * that the brief and comment tabs load. The order of steps matters. The test serves lock params
 * under LockUtil.KEY_LOCK_GAME_DETAIL, starts the main screen, and waits until TabLockUrlHelper
 * holds a brief URL; only then does it open the detail screen for gid 8. Cleanup clears the
 * helper's static URLs and closes every screen, because both outlive a single test.
 */
package com.meta.gamedetail

import android.os.Looper
import android.webkit.WebView
import com.google.android.material.tabs.TabLayout
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.fragment.GameDetailBriefFragment
import com.meta.gamedetail.fragment.GameDetailTabWebFragment
import com.meta.gamedetail.helper.TabLockUrlHelper
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.lock.utils.LockUtil
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabLockUrlTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() {
        backend.stop()
        // The helper's URLs are static and outlive this test's app.
        TabLockUrlHelper.lockCtrlBriefUrl = ""
        TabLockUrlHelper.lockCtrlCommentUrl = ""
        TabLockUrlHelper.lockQuestionUrl = ""
        // ActivityManager's stack is static too: the screens leave it as they close.
        screens.forEach { it.pause().stop().destroy() }
    }

    /**
     * Controllers for every screen this test builds; stopBackend closes each one in turn.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * brief = true picks the brief fragment, and false picks the other tab web fragment, the
     * comments page. This works because the brief fragment is itself a GameDetailTabWebFragment.
     */
    private fun pageUrl(screen: GameDetailCompatActivity, brief: Boolean): String {
        var url: String? = null
        waitFor {
            url = screen.supportFragmentManager.fragments.firstOrNull { it is GameDetailTabWebFragment && (it is GameDetailBriefFragment) == brief }
                ?.view?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl }
            url != null
        }
        return url.orEmpty()
    }

    @Test
    fun theLockConfigFromTheStartOverridesTheDetailTabsPages() {
        // The keys detail, comment and question each map to a page on this server.
        backend.lock(LockUtil.KEY_LOCK_GAME_DETAIL).params.putAll(mapOf(
            "detail" to "${backend.baseUrl()}lock/brief.html",
            "comment" to "${backend.baseUrl()}lock/comment.html",
            "question" to "${backend.baseUrl()}lock/question.html"
        ))
        backend.detailGames += mapOf("gid" to 8L, "name" to "Sea Race", "packageName" to "com.game8")
        backend.detailGames += mapOf("gid" to 7L, "name" to "Star Farm", "packageName" to "com.game7")
        screens += Robolectric.buildActivity(MainActivity::class.java).setup()
        // idleFor moves the main looper's clock forward five seconds, so start work posted with a
        // delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // A non-empty brief URL shows the lock config has been taken in; detail is opened only
        // after that.
        waitFor { TabLockUrlHelper.lockCtrlBriefUrl.isNotEmpty() }

        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IGameDetailModule::class.java)
            .gotoDetail(app, TorteRioInfo().apply { gid = 8; packageName = "com.game8" }, ResIdBean.newInstance())
        val screen = Robolectric.buildActivity(GameDetailCompatActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            .also { screens += it }.get()
        // The configured page gets ?gameId=8& appended, so the brief tab loads the lock page for
        // this game.
        assertTrue(pageUrl(screen, true).startsWith("${backend.baseUrl()}lock/brief.html?gameId=8&"))
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        // The brief and comment tabs must both exist before index 1 can be selected.
        waitFor { tabs.tabCount >= 2 }
        tabs.getTabAt(1)!!.select()
        assertTrue(pageUrl(screen, false).startsWith("${backend.baseUrl()}lock/comment.html?gameId=8&"))
    }
}
