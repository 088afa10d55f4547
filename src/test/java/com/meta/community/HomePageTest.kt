/*
 * Drives the community home page, its theme picker and the profile editor under Robolectric
 * against a BackendServer whose maps each test fills with users, circles, posts, games and
 * comments before any screen opens. A test logs a user in through MetaUserUtil, opens screens with
 * open(), which checks the started intent's target and records the controller, and waits on
 * network results with idleUntil, which pumps the main looper until a condition holds. Each test
 * instance starts its own server. tearDown closes the recorded screens newest first, clears the
 * saved user and stops that server.
 */
package com.meta.community

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.meta.backend.BackendServer
import com.meta.community.home.CommunityHomePageActivity
import com.meta.community.home.fragment.HomePageCommentFragment
import com.meta.community.home.fragment.HomePagePostFragment
import com.meta.community.home.fragment.HomePageRecentGameFragment
import com.meta.community.main.CommunityMainActivity
import com.meta.community.main.fragment.CircleBlockFragment
import com.meta.community.main.fragment.CommunityMainFragment
import com.meta.community.theme.HomePageThemeActivity
import com.meta.community.usermessage.UserMessageActivity
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.xyx.utils.MetaUserUtil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The personal home page (/community/communityHomePageActivity), opened from a post's author in a
 * circle's list: the user's info, the recent games and posts tabs page by page, follow and
 * unfollow; the theme page (/community/homePageThemeActivity) that sets the page's theme; and
 * 编辑资料 (/usercenter/usermessage), which edits the nickname and signature that the page shows.
 */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {

    /**
     * JUnit builds a new instance for every test, so each test gets a fresh server. The app is
     * pointed at its URL here, before any screen is built, so every request a screen makes reaches
     * this server.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    /**
     * Holds every controller opened through open(), so that tearDown can close each one.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // Screens are closed in reverse order, so a screen opened later, which sits on top of the
        // one that started it, is destroyed first.
        screens.reversed().forEach { it.pause().stop().destroy() }
        // Clearing the saved user and stopping this test's server leaves nothing behind for the
        // next test, which logs in and starts a server of its own.
        MetaUserUtil.cleanCurrentUser()
        backend.stop()
    }

    /**
     * Polls for up to 10 seconds of real time. Each round runs the main-looper tasks due within
     * the next 100 ms of looper time, then sleeps 20 ms so that background network threads can
     * post their results. A final idle flushes the remaining work, and the assert fails the test
     * if the condition never held.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    /**
     * Creates the user on the backend and saves it as the app's current user under the same uuId.
     * The saved info carries only the uuId and the name, and the uuId is returned.
     */
    private fun logIn(name: String): String {
        val user = backend.newUser(name)
        MetaUserUtil.saveCurrentUser(MetaUserInfo().apply { uuId = user["uuId"] as String; userName = name })
        return user["uuId"] as String
    }

    /**
     * Asserts that the intent targets the given class, so a wrong navigation fails here and not at
     * a later lookup. setup() runs the activity through to resumed, and the controller is recorded
     * for tearDown.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, intent: android.content.Intent): T {
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()
    }

    /**
     * Reads the text of view id from each child that is attached now, and skips rows that lack
     * that view. Only laid-out rows count, not the adapter's whole data.
     */
    private fun RecyclerView.texts(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun aPostsAuthorOpensTheirHomePageWithTabsPagingAndFollow() {
        // The author exists only on the backend and is never logged in. The signature set here is
        // the text the page must show.
        val author = backend.newUser("星海作者").also { it["signature"] = "只玩星海" }["uuId"] as String
        // The logged-in viewer is the one whose entry in backend.followings changes when the
        // follow button is clicked.
        val fan = logIn("路人甲")
        backend.circles += mapOf("id" to "c1", "name" to "星海争霸", "androidGameId" to "301", "androidGameName" to "星海争霸",
            "icon" to "", "status" to 1, "androidGameList" to listOf<Any>())
        // p1 and p2 belong to the author and p3 to uid u9, so the posts tab must filter down to
        // two. createTime falls as n grows (1999, then 1998), which puts p1 ahead of p2 when
        // sorted by time.
        for (n in 1..3) {
            backend.posts["p$n"] = mutableMapOf<String, Any>("resId" to "p$n", "resType" to "FORUM", "gameCircleId" to "c1",
                "uid" to (if (n < 3) author else "u9"), "uname" to (if (n < 3) "星海作者" else "别人"), "title" to "帖子$n",
                "content" to "[]", "likeCount" to n, "createTime" to 2000L - n)
        }
        // 25 games: a page of 20, then the last 5.
        backend.recentGames[author] = (1..25).map {
            // lastPlayTime falls one more hour back for each game, so 游戏1 is the most recent game
            // and is expected to be the first row.
            mutableMapOf<String, Any>("gameId" to it, "name" to "游戏$it", "packageName" to "pkg.$it", "iconUrl" to "",
                "duration" to 3600, "lastPlayTime" to System.currentTimeMillis() - 3_600_000L * it)
        }

        // The author of a post in the circle's list.
        val app = RuntimeEnvironment.getApplication()
        // The router starts the circle screen from the application context. The test takes that
        // intent from the application's shadow and builds the activity itself; 301 matches the
        // circle's androidGameId.
        ModulesMgr.get(ICommunityModule::class.java).gotoGameCircle(app, 301)
        val circle = open(CommunityMainActivity::class.java, shadowOf(app).nextStartedActivity)
        // The main fragment can hold several block fragments, so the test takes the one that is
        // resumed.
        val block = circle.supportFragmentManager.fragments.first { it is CommunityMainFragment }
            .childFragmentManager.fragments.first { it is CircleBlockFragment && it.isResumed }
        val list = block.requireView().findViewById<RecyclerView>(R.id.message_recycler_view)
        // Posts load asynchronously, so the test waits until 帖子1 is laid out before it looks for
        // that row's author name.
        idleUntil { "帖子1" in list.texts(R.id.description) }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.description)?.text == "帖子1" }
            .findViewById<View>(R.id.tv_uname).performClick()
        // The click on the author's name starts the home page from the circle activity, so the
        // intent is read from that activity's shadow and not from the application's.
        val page = open(CommunityHomePageActivity::class.java, shadowOf(circle).nextStartedActivity)

        idleUntil { text(page, R.id.tv_user_name_home_page) == "星海作者" }
        assertEquals("只玩星海", text(page, R.id.tv_user_sign_home_page))
        // Nobody follows the author yet, so the fan count reads 0. The unfollow label being
        // visible marks the not-following state.
        assertEquals("0", text(page, R.id.tv_element_follower_num))
        assertEquals("3", text(page, R.id.tv_element_like_num))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_comm_home_page_top_unfollow).visibility)

        // 最近在玩: 20 games, then the rest at the list's end.
        val recent = page.supportFragmentManager.fragments.first { it is HomePageRecentGameFragment }.requireView()
            .findViewById<RecyclerView>(R.id.rv_home_page_recent_game)
        // Waits until the recent-games list is filled and its most recent game is the first row.
        idleUntil { recent.texts(R.id.tv_home_page_recent_game_name).firstOrNull() == "游戏1" }
        // The first page holds 20 of the 25 games.
        assertEquals(20, (recent.adapter as BaseQuickAdapter<*, *>).data.size)
        // Each round scrolls to the last row so that the adapter's load-more fires. Polling stops
        // once the last 5 games arrive, for 25 in all.
        idleUntil {
            recent.scrollToPosition(recent.adapter!!.itemCount - 1)
            (recent.adapter as BaseQuickAdapter<*, *>).data.size == 25
        }

        // 帖子: the author's posts only.
        val tabs = page.findViewById<TabLayout>(R.id.tab_layout_comm_home_page)
        // The tab at index 1 holds the posts fragment, which is looked up only after the tab is
        // selected.
        tabs.getTabAt(1)!!.select()
        val posts = page.supportFragmentManager.fragments.first { it is HomePagePostFragment }.requireView()
            .findViewById<RecyclerView>(R.id.rv_home_page_post)
        // p3 belongs to another user, so only the author's two posts appear, p1 before p2.
        idleUntil { posts.texts(R.id.tv_home_page_post_description) == listOf("帖子1", "帖子2") }

        // 评论: the author's comments, with the list's load-more row below them.
        for (n in 1..2) backend.postComments("p3") += mutableMapOf<String, Any>("commentId" to "k$n", "uuid" to author,
            "username" to "星海作者", "content" to "评论$n", "commentTime" to 3000L - n)
        // The comments are added only now, after the other tabs have loaded and before this tab is
        // selected, so the comment fragment's first request finds them.
        tabs.getTabAt(2)!!.select()
        val comments = page.supportFragmentManager.fragments.first { it is HomePageCommentFragment }.requireView()
            .findViewById<RecyclerView>(R.id.rv_home_page_comment)
        // The load-more row has no description view, so texts skips it and the list holds only the
        // two comments.
        idleUntil { comments.texts(R.id.tv_home_page_comment_description) == listOf("评论1", "评论2") }

        // Follow, then unfollow: the stand-in keeps it, the button and the fan count follow.
        Thread.sleep(650)
        // The same view toggles the state: this first click follows the author.
        page.findViewById<View>(R.id.rl_comm_home_page_top_follow).performClick()
        // Waits until the backend records the follow and the displayed fan count goes from 0 to 1.
        idleUntil { backend.followings[fan]?.contains(author) == true && text(page, R.id.tv_element_follower_num) == "1" }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_comm_home_page_top_follow).visibility)
        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.tv_comm_home_page_top_unfollow).visibility)
        Thread.sleep(650)
        page.findViewById<View>(R.id.rl_comm_home_page_top_follow).performClick()
        // The second click on the same view unfollows. The backend list drops the author and the
        // count returns to 0.
        idleUntil { backend.followings[fan]?.contains(author) == false && text(page, R.id.tv_element_follower_num) == "0" }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_comm_home_page_top_unfollow).visibility)
    }

    @Test
    fun theThemePageSetsTheUsersThemeAndTheHomePageShowsIt() {
        val me = logIn("主题控")
        // The user holds mini_world with value 1, so the theme list is expected to mark that theme
        // as held.
        backend.userThemes[me] = mutableMapOf("mini_world" to 1)
        val app = RuntimeEnvironment.getApplication()
        // Passing the logged-in uuId as both ids opens the user's own home page, the one whose
        // edit-theme button is tapped below.
        ModulesMgr.get(ICommunityModule::class.java).gotoHomePage(app, me, me, "3")
        val page = open(CommunityHomePageActivity::class.java, shadowOf(app).nextStartedActivity)
        idleUntil { text(page, R.id.tv_user_name_home_page) == "主题控" }
        val themeButton = page.findViewById<TextView>(R.id.tv_comm_home_page_top_edit_theme)
        // Without a theme in use, the edit-theme text uses the orange_FF5000 color resource.
        assertEquals(page.getColor(R.color.orange_FF5000), themeButton.currentTextColor)

        Thread.sleep(650)
        themeButton.performClick()
        val themes = open(HomePageThemeActivity::class.java, shadowOf(page).nextStartedActivity)
        val list = themes.findViewById<RecyclerView>(R.id.rv_theme)
        // The themes load from the backend, default first, then the held mini-world theme.
        idleUntil { list.texts(R.id.tv_theme_name) == listOf("默认主题", "迷你世界") }
        // The stand-in's themes mark the mini-world theme as held; tapping it sets it.
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Index 1 in the adapter data is 迷你世界, the second row of the list above.
        idleUntil { (adapter.data[1] as com.meta.community.bean.ThemesBean).isActivated }
        list.getChildAt(1).findViewById<View>(R.id.rl_theme_cover).performClick()
        // Waits for the backend to record mini_world as the theme in use for this user.
        idleUntil { backend.usingThemes[me] == "mini_world" }
        // The checkbox in the second row turns on once the backend has accepted the theme. The
        // color check that follows reads the home page, which is still alive behind the theme
        // screen.
        idleUntil { list.getChildAt(1).findViewById<android.widget.CheckBox>(R.id.cb_theme_item).isChecked }
        // The home page behind it now wears the theme.
        assertEquals(Color.WHITE, themeButton.currentTextColor)
    }

    @Test
    fun aUserTheStandInDoesNotHoldShowsItsAnswer() {
        val me = logIn("访客")
        val app = RuntimeEnvironment.getApplication()
        // "nobody" matches no user created on the backend, so loading that page gets the backend's
        // error answer.
        ModulesMgr.get(ICommunityModule::class.java).gotoHomePage(app, me, "nobody", "2")
        open(CommunityHomePageActivity::class.java, shadowOf(app).nextStartedActivity)
        // The page shows that answer as a toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "该用户不存在" }
    }

    @Test
    fun editProfileSavesTheNicknameAndSignatureThatTheHomePageThenShows() {
        val me = logIn("旧昵称")
        backend.newUser("邻居")
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(ICommunityModule::class.java).gotoHomePage(app, me, me, "3")
        val page = open(CommunityHomePageActivity::class.java, shadowOf(app).nextStartedActivity)
        idleUntil { text(page, R.id.tv_user_name_home_page) == "旧昵称" }
        Thread.sleep(650)
        // This is the user's own page, so the edit-profile button is there to open the editor.
        page.findViewById<View>(R.id.tv_comm_home_page_top_edit_profile).performClick()
        val editor = open(UserMessageActivity::class.java, shadowOf(page).nextStartedActivity)
        val name = editor.findViewById<EditText>(R.id.et_user_name)
        // The editor is prefilled with the current nickname.
        assertEquals("旧昵称", name.text.toString())

        // An empty nickname: the stand-in refuses it and the screen shows why.
        name.setText("")
        Thread.sleep(650)
        // Saving with an empty nickname sends the request, and the backend refuses it.
        editor.findViewById<View>(R.id.tv_user_message_save).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "昵称不能为空" }
        // A refused save leaves the editor open, so the user can correct the nickname.
        assertFalse(editor.isFinishing)

        name.setText("新昵称")
        editor.findViewById<EditText>(R.id.et_user_intro).setText("周末一起玩")
        Thread.sleep(650)
        editor.findViewById<View>(R.id.tv_user_message_save).performClick()
        // A successful save closes the editor.
        idleUntil { editor.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // The backend's user record now holds the new nickname.
        assertEquals("新昵称", backend.users.first { it["uuId"] == me }["userName"])
        // The home page behind the editor reloads and shows both the new nickname and the new
        // signature.
        idleUntil { text(page, R.id.tv_user_name_home_page) == "新昵称" }
        assertEquals("周末一起玩", text(page, R.id.tv_user_sign_home_page))
    }
}
