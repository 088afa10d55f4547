/*
 * Drives guest sign-in, the choose-user screen, WeChat sign-in followed by logout, the start-up
 * token refresh and the older login page under Robolectric, against a local BackendServer. Each
 * test seeds accounts through the backend and acts through ILoginModule or through a screen built
 * from the intent the app started. It then pumps the main looper with waitFor until the expected
 * state shows. Assertions read the login module, the token kept under "login_token" in MetaKV, the
 * latest toast and the backend's maps. Every screen opened goes into screens, so the teardown can
 * destroy it before the current user is cleared and the backend stopped.
 */
package com.meta.box.login

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.melvozo.event.LoginToggles
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.mmkv.MetaKV
import com.meta.common.utils.DeviceUtil
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GuestLoginTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server. Its base URL is
     * set before any test body runs, so every request from the app reaches this server.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    /**
     * Holds every controller built, so cleanUp can pause, stop and destroy screens that a test
     * leaves open.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * A getter rather than a stored value, so the module is looked up through ModulesMgr at each
     * use.
     */
    private val login get() = ModulesMgr.get(ILoginModule::class.java)

    @After
    fun cleanUp() {
        // Screens are torn down before the user is cleared and the server stopped, so no lifecycle
        // callback runs against a stopped backend.
        screens.forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
        backend.stop()
    }

    /**
     * Each round advances the looper clock by 100 ms and sleeps 20 ms of real time, letting
     * background replies land. It gives up after 10 s of wall time without failing, so callers
     * assert the result themselves.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * A server account with a phone bound; the returned map is the backend's own record, so later
     * values such as a refreshed token can be read from it.
     */
    private fun account(name: String, phone: String) = backend.newUser(name).apply {
        put("phoneNumber", phone); put("bindPhone", true)
    }

    /**
     * Builds the parcelable user the choose-user screen receives, copying the identity fields from
     * a backend record.
     */
    private fun userInfo(user: Map<String, Any>) = MetaUserInfo().apply {
        uuId = user["uuId"] as String; sessionId = user["sessionId"] as String; userName = user["userName"] as String
        // Only a stored true makes the user a guest; a missing "guest" entry gives false.
        guest = user["guest"] == true; userBalance = "1234"; userGold = "50"
    }

    @Test
    fun guestLoginSignsInTheDevicesGuestAccount() {
        // Two phone accounts exist, but the guest login must pick neither of them.
        account("Star", "13800138000")
        account("Moon", "13900139000")
        login.guestLogin()
        waitFor { login.isGuestLogin }
        // The backend keys guest accounts by the device id, so getValue fails the test if no guest
        // was made for this device.
        val guest = backend.guests.getValue(DeviceUtil.getOnlyYou())
        assertEquals(guest["uuId"], login.currentUserUUID)
        assertEquals(guest["token"], MetaKV.getString("login_token"))
        assertTrue(login.currentUser!!.userName.startsWith("游客"))
    }

    @Test
    fun choosingTheGuestOnTheChooseUserScreenSignsInAsTheGuest() {
        val star = account("Star", "13800138000")
        account("Moon", "13900139000")
        // Registering the guest under this device id is what lets the server accept the guest
        // login; the refusing test below leaves this out.
        val guest = backend.newUser("游客0001").apply { put("guest", true) }
        backend.guests[DeviceUtil.getOnlyYou()] = guest
        MetaUserUtil.saveCurrentUser(userInfo(star))
        // The extras stand in for what the login flow passes when a device has both a guest and a
        // phone account.
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginChooseUserActivity::class.java)
            .putExtra(LoginChooseUserActivity.EXTRA_CHOOSE_LOGIN_GUEST, userInfo(guest))
            .putExtra(LoginChooseUserActivity.EXTRA_CHOOSE_LOGIN_USER, userInfo(star))
            .putExtra(LoginChooseUserActivity.EXTRA_CHOOSE_LOGIN_LOGIN_TYPE, "phone")
        val screen = Robolectric.buildActivity(LoginChooseUserActivity::class.java, intent).setup().also { screens += it }
        val page = screen.get()
        assertEquals("游客0001", page.findViewById<TextView>(R.id.tv_guest_name).text.toString())
        assertEquals("Star", page.findViewById<TextView>(R.id.tv_user_name).text.toString())
        // The balance is stored in hundredths: userBalance "1234" is shown as 12.34.
        assertEquals("12.34现金", page.findViewById<TextView>(R.id.tv_user_cash).text.toString())

        page.findViewById<Button>(R.id.btn_choose_user).performClick()
        // Taps are throttled app-wide at 600 ms, so 650 ms of real time must pass before the next
        // click counts.
        Thread.sleep(650)
        // After the first tap, the guest button carries the confirm label, and tapping it confirms
        // the guest choice.
        val ok = page.findViewById<Button>(R.id.btn_choose_guest)
        assertEquals("确定", ok.text.toString())
        ok.performClick()
        waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // A successful guest choice replaces the saved phone user with the guest.
        assertEquals(guest["uuId"], login.currentUserUUID)
    }

    @Test
    fun choosingTheGuestWhenTheServerRefusesTheGuestLoginFailsAndKeepsTheUser() {
        val star = account("Star", "13800138000")
        // This guest is only passed to the screen, never put into backend.guests.
        val guest = backend.newUser("游客0002").apply { put("guest", true) }
        MetaUserUtil.saveCurrentUser(userInfo(star))
        // The device has no guest account on the server, which answers the visitor login with an error code.
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginChooseUserActivity::class.java)
            .putExtra(LoginChooseUserActivity.EXTRA_CHOOSE_LOGIN_GUEST, userInfo(guest))
            .putExtra(LoginChooseUserActivity.EXTRA_CHOOSE_LOGIN_USER, userInfo(star))
            .putExtra(LoginChooseUserActivity.EXTRA_CHOOSE_LOGIN_LOGIN_TYPE, "phone")
        val page = Robolectric.buildActivity(LoginChooseUserActivity::class.java, intent).setup().also { screens += it }.get()
        page.findViewById<Button>(R.id.btn_choose_user).performClick()
        Thread.sleep(650)
        page.findViewById<Button>(R.id.btn_choose_guest).performClick()
        waitFor { page.isFinishing }
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast())
        // A refused guest login leaves the previously saved user in place.
        assertEquals(star["uuId"], login.currentUserUUID)
    }

    @Test
    fun weChatSignInLogsInAndLogoutGoesOnAsTheGuest() {
        account("Star", "13800138000")
        val moon = account("Moon", "13900139000")
        // The sign-in (AuthModuleImpl) hands back the auth code "-1".
        backend.authCodes["-1"] = moon["uuId"] as String
        val app = RuntimeEnvironment.getApplication()
        login.startLogin(app)
        // startLogin only starts an intent; the screen is built from the intent the shadow
        // application recorded.
        val screen = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { screens += it }
        val page = screen.get()
        // The title gets its text only once the phone-login page is in place, so the test waits
        // for that before tapping.
        waitFor { page.findViewById<TextView>(R.id.phohe_login_tv_title)?.text?.isNotEmpty() == true }
        Thread.sleep(650)
        page.findViewById<android.view.View>(R.id.phohe_login_iv_wechat).performClick()
        waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals("Moon", login.currentUser?.userName)
        assertEquals(moon["token"], MetaKV.getString("login_token"))

        // exitLogin reports through a callback, so its result is collected here and polled by
        // waitFor.
        var result: Boolean? = null
        login.exitLogin { result = it }
        waitFor { result != null }
        assertEquals(true, result)
        assertTrue(login.isGuestLogin)
        // The backend made a guest for this device during logout, and the module switched to it.
        assertEquals(backend.guests.getValue(DeviceUtil.getOnlyYou())["uuId"], login.currentUserUUID)
    }

    @Test
    fun theStartRefreshesTheKeptUsersToken() {
        val star = account("Star", "13800138000")
        account("Moon", "13900139000")
        // Captured before start-up, because the backend record is updated in place when the token
        // is refreshed.
        val kept = star["token"] as String
        MetaUserUtil.saveCurrentUser(userInfo(star))
        login.saveToken(kept)
        screens += Robolectric.buildActivity(MainActivity::class.java).setup()
        // updateToken is a low-priority start task: it waits for the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Waits until the kept token has been replaced.
        waitFor { MetaKV.getString("login_token") != kept }
        assertEquals(star["token"], MetaKV.getString("login_token"))
        // Reading the record again gives the refreshed token. Its "-2" suffix shows that the
        // server issued a second token for this user.
        assertTrue((star["token"] as String).endsWith("-2"))
    }

    @Test
    fun withTheNewLoginOffTheWeChatPageLogsIn() {
        // Reads toggles from local values instead of remote config, with the new login switched
        // off.
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig(LoginToggles.NEW_LOGIN, false)
        account("Star", "13800138000")
        val moon = account("Moon", "13900139000")
        backend.authCodes["-1"] = moon["uuId"] as String
        val app = RuntimeEnvironment.getApplication()
        login.startLogin(app)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { screens += it }
        val page = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        // With the toggle off, LoginActivity hosts exactly one fragment, the older LoginFragment;
        // single() fails if there are none or more.
        assertTrue(page.supportFragmentManager.fragments.single() is LoginFragment)
        Thread.sleep(650)
        page.findViewById<android.view.View>(R.id.rlNormalLoginWeChat).performClick()
        waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals("Moon", login.currentUser?.userName)
    }

    /**
     * Turns local toggle config back off, so later tests read toggles the normal way.
     */
    @After
    fun dropLocalToggles() = ToggleControl.setIsLocalConfig(false)
}
