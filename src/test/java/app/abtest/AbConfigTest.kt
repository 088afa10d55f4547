package app.abtest

import android.os.Looper
import com.app.common.PandoraToggle
import com.meta.backend.BackendServer
import com.meta.common.utils.DeviceUtil
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil
import java.time.Duration
import org.json.JSONArray
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The A/B SDK that the start initializes: its config from the backend, and the groups the push binding waits for. */
@RunWith(RobolectricTestRunner::class)
class AbConfigTest {

    companion object {
        private lateinit var backend: BackendServer

        // The start asks for the config, so the backend and its config are in place before the application is made.
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            LibBuildConfig.setBackend(backend.baseUrl())
            backend.abConfig["home_style"] = mapOf("vid" to "v1", "val" to "2", "has_join" to 1)
            backend.abConfig["feed_style"] = mapOf("vid" to "v2", "val" to "b", "has_join" to 0, "is_new_member_day" to true)
            backend.abConfig["gift_style"] = mapOf("vid" to "v3", "val" to "c", "has_join" to 1, "is_new_member_day" to true)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @After
    fun logout() {
        MetaUserUtil.cleanCurrentUser()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun JSONArray?.vids() = this?.let { array -> (0 until array.length()).map { array.getString(it) }.toSet() }

    @Test
    fun theConfigFetchedAtStartGivesTheJoinedGroupsBeforeALoginBindsThePushId() {
        waitFor { PandoraToggle.getAbGroup()?.length() == 2 }
        // Only the joined groups, and of them the new-member-day one.
        assertEquals(setOf("v1", "v3"), PandoraToggle.getAbGroup().vids())
        assertEquals(setOf("v3"), PandoraToggle.getNewAbGroup().vids())

        // The client id comes with the start's push task, after the splash delay; the login binds it for the guest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        ModulesMgr.get(ILoginModule::class.java).guestLogin()
        val guestBound = { backend.guests[DeviceUtil.getOnlyYou()]?.get("uuId")?.let { it in backend.pushClientIds } == true }
        waitFor(guestBound)
        assertTrue(guestBound())
    }
}
