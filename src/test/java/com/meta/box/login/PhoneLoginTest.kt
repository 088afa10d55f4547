/*
 * Checks SMS phone login on LoginActivity against a local BackendServer. requestCode opens the
 * page through ILoginModule, types the number and asks for a code. Each test then enters either
 * the code the backend recorded in smsCodes or a code sure to differ from it. A right code ends
 * with the screen finishing, the success toast, the user's token in MetaKV and ILoginModule
 * reporting the user. A wrong one keeps the screen open, and the resend label counts down before
 * it can be tapped again.
 */
package com.meta.box.login

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.meta.backend.BackendServer
import com.meta.common.mmkv.MetaKV
import com.meta.config.LibBuildConfig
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
class PhoneLoginTest {

    /**
     * A new server for each test instance, whose URL is set before the test body so the app's
     * requests reach it.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    /**
     * The one login screen a test opens; null if requestCode was never called, which is why the
     * teardown uses safe calls.
     */
    private var screen: ActivityController<LoginActivity>? = null

    @After
    fun cleanUp() {
        screen?.pause()?.stop()?.destroy()
        MetaUserUtil.cleanCurrentUser()
        backend.stop()
    }

    /**
     * Advances the looper clock 100 ms and sleeps 20 ms of real time each round, for up to 10 s of
     * wall time; it does not fail on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * A server account with a bound phone; the map returned is the backend's record, so its
     * "token" is what login should store.
     */
    private fun account(name: String, phone: String) = backend.newUser(name).apply {
        put("phoneNumber", phone); put("bindPhone", true)
    }

    /** Opens the login page as ILoginModule does, enters the phone and asks for its code. */
    private fun requestCode(phone: String): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(ILoginModule::class.java).startLogin(app)
        // startLogin only starts an intent, so the screen is built from the intent the shadow
        // application recorded.
        screen = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = screen!!.get()
        waitFor { page.findViewById<TextView>(R.id.phohe_login_tv_title)?.text?.isNotEmpty() == true }
        assertEquals("手机号登录", page.findViewById<TextView>(R.id.phohe_login_tv_title).text.toString())
        page.findViewById<EditText>(R.id.phohe_login_et_phone).setText(phone)
        // The field groups the digits 3-4-4 as they are typed: "13900139000" reads "139 0013
        // 9000".
        assertEquals("${phone.take(3)} ${phone.substring(3, 7)} ${phone.substring(7)}",
            page.findViewById<EditText>(R.id.phohe_login_et_phone).text.toString())
        // Taps are throttled for 600 ms, so 650 ms of real time passes before the tap.
        Thread.sleep(650)
        page.findViewById<TextView>(R.id.phohe_login_tv_get_verifacation_code).performClick()
        // The reminder view appears only once the code page has replaced the phone page.
        waitFor { page.findViewById<TextView>(R.id.phone_code_tv_verifaction_remind) != null }
        return page
    }

    @Test
    fun theRightSmsCodeLogsInKeepsTheTokenAndClosesTheScreen() {
        account("Star", "13800138000")
        val moon = account("Moon", "13900139000")
        val page = requestCode("13900139000")
        assertEquals("验证码已发送至 13900139000",
            page.findViewById<TextView>(R.id.phone_code_tv_verifaction_remind).text.toString())
        // One second of looper time starts the resend countdown, so the label shows a remaining
        // count in the fifties.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(page.findViewById<TextView>(R.id.phone_code_tv_send_again).text.startsWith("重新发送(5"))

        // Entering the code is enough to submit it; no button is tapped.
        page.findViewById<EditText>(R.id.phone_code_et_code).setText(backend.smsCodes["13900139000"])
        waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(moon["token"], MetaKV.getString("login_token"))
        val login = ModulesMgr.get(ILoginModule::class.java)
        assertTrue(login.isLogin)
        assertEquals("Moon", login.currentUser?.userName)
    }

    @Test
    fun aWrongSmsCodeShowsTheCodesErrorAndTheResendWaitsSixtySeconds() {
        account("Star", "13800138000")
        account("Moon", "13900139000")
        val page = requestCode("13800138000")
        val sent = backend.smsCodes["13800138000"]!!
        // Picks a code that cannot equal the one sent.
        page.findViewById<EditText>(R.id.phone_code_et_code).setText(if (sent == "123456") "654321" else "123456")
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        assertFalse(ModulesMgr.get(ILoginModule::class.java).isLogin)

        val again = page.findViewById<TextView>(R.id.phone_code_tv_send_again)
        // 61 s of looper time runs the 60 s countdown out, so the label goes back to plain text
        // and the tap is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送", again.text.toString())
        Thread.sleep(650)
        again.performClick()
        waitFor { ShadowToast.showedToast("验证码已重新发送") }
        assertTrue(ShadowToast.showedToast("验证码已重新发送"))
        assertTrue(backend.smsCodes["13800138000"] != null)
        // A new code is sent and the countdown starts again.
        assertTrue(again.text.startsWith("重新发送("))
    }
}
