/*
 * Checks the follow and fan lists of UserFansActivity against one BackendServer shared by the
 * whole class. The companion starts that server once, fills in five community users and three
 * following lists, and stops it after the last test. The test saves a current user, opens the
 * activity through the community router, and waits on both ViewPager pages' lists. It then sends
 * an unfollow directly through CommunityApi and cycles the controller to check that the page
 * reloads.
 */
package com.meta.community

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.meta.backend.BackendServer
import com.meta.community.constant.CommunityApi
import com.meta.community.fans.UserFansActivity
import com.meta.config.LibBuildConfig
import com.meta.net.http.HttpInitialize
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.xyx.utils.MetaUserUtil
import java.time.Duration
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

/**
 * Fans and following: /usercenter/userfollow shows whom the user follows and the user's fans from
 * the stand-in; an unfollow leaves the follow list when the page shows again.
 */
@RunWith(RobolectricTestRunner::class)
class UserFansTest {

    companion object {
        /**
         * Shared by every test in the class, so any follow change a test makes stays visible to
         * the tests that run after it.
         */
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // Each user's entry repeats the uuid key inside its own map, together with a nickname
            // and an empty portrait.
            for ((uuid, name) in listOf("star" to "星星", "a" to "阿杰", "b" to "小白", "c" to "阿草", "d" to "大东")) {
                backend.communityUsers[uuid] = mapOf("uuid" to uuid, "nickname" to name, "portrait" to "")
            }
            // star follows a and b, while c and d follow star. That gives star two follows and two
            // fans; d's follow of a changes neither of star's lists.
            backend.followings["star"] = mutableListOf("a", "b")
            backend.followings["c"] = mutableListOf("star")
            backend.followings["d"] = mutableListOf("star", "a")
            // The app is pointed at this server before any test builds a screen.
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Each controller is closed and the saved user is cleared, while the server keeps running
        // until @AfterClass.
        screens.forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
    }

    /**
     * Polls for up to 10 seconds of real time, running 100 ms of main-looper time and then
     * sleeping 20 ms each round. A final idle and the assert fail the test if the condition never
     * held.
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
     * Collects the text of view id from each attached row, skipping rows that lack that view.
     */
    private fun RecyclerView.texts(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun bothListsFromTheStandInAndAnUnfollowRemovesTheRow() {
        // The saved user is built from JSON so that it carries a sessionId as well as the uuId and
        // the name.
        MetaUserUtil.saveCurrentUser(Gson().fromJson("""{"uuId":"star","sessionId":"s-star","userName":"星星"}""", MetaUserInfo::class.java))
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(ICommunityModule::class.java).gotoUserFans(app, 0, "star", "星星")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(UserFansActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(UserFansActivity::class.java, intent).setup().also { screens += it }
        val activity = controller.get()
        // The header shows the name passed to the router.
        assertEquals("星星", activity.findViewById<TextView>(R.id.tv_userName).text.toString())

        // Page 0 of the adapter holds the follow list and page 1 the fan list. Both fragments use
        // the same layout id for their RecyclerView.
        val pages = activity.findViewById<ViewPager>(R.id.vp_userFans).adapter as FragmentPagerAdapter
        val follows = pages.getItem(0).requireView().findViewById<RecyclerView>(R.id.rv_user_fans)
        val fans = pages.getItem(1).requireView().findViewById<RecyclerView>(R.id.rv_user_fans)
        // The follows are expected in the seeded order, a then b, shown by nickname.
        idleUntil { follows.texts(R.id.tv_user_fans_name) == listOf("阿杰", "小白") }
        idleUntil { fans.texts(R.id.tv_user_fans_name) == listOf("阿草", "大东") }
        val tabs = activity.findViewById<TabLayout>(R.id.tab_user_fans)
        // Each tab label counts its own list.
        assertEquals(listOf("关注 2", "粉丝 2"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The unfollow as the user's home page sends it; back on this page the row is gone.
        HttpInitialize.createService(CommunityApi::class.java).updateFollow("star", "a", "2").execute()
        // Taking the activity through stop and restart makes it show again, which is expected to
        // reload the follow list from the backend.
        controller.pause().stop().restart().start().resume()
        idleUntil { follows.texts(R.id.tv_user_fans_name) == listOf("小白") }
        // The follow tab's count drops with the list, from 2 to 1.
        assertEquals("关注 1", tabs.getTabAt(0)!!.text.toString())
        // The backend removed a from star's list and left b.
        assertEquals(listOf("b"), backend.followings["star"])
    }
}
