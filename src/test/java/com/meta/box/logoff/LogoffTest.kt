/*
 * Walks the account-deletion screens and the reminder shown after login. Screens are built from
 * the intents the app starts, and a local BackendServer keeps each pending deletion's deadline,
 * keyed by uuid, in its logoffs map. The helpers share the main looper: tap waits out the click
 * throttle and idles, open picks the next started intent for a given screen, and dialog and
 * dialogText read the newest DialogFragment. Every screen goes into screens and is destroyed,
 * newest first, before the user is cleared and the backend stopped.
 */
package com.meta.box.logoff

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.box.login.LoginActivity
import com.meta.box.login.R
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil
import java.time.Duration
import org.junit.After
import org.junit.Before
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

/** Account deletion: ask → SMS check → apply → the success screen's countdown and cancel; the pending-deletion dialog after login. */
@RunWith(RobolectricTestRunner::class)
class LogoffTest {

    /**
     * Per-test server whose URL is set before the test body runs.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private val screens = mutableListOf<ActivityController<*>>()

    /** ARouter starts once a JVM and keeps the first test's Application for a navigation() without a context. */
    @Before
    fun pointARouterAtThisApp() {
        // The field is static, hence the null receiver. Setting it through reflection makes
        // context-less navigation start screens from this test's application.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Destroys the newest screen first, so screens opened on top of others go before their
        // callers.
        screens.reversed().forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
        backend.stop()
    }

    /** Logs a user in as the login code keeps one: the user in MMKV and the token in MetaKV. */
    private fun login(uuid: String, phone: String) {
        // Gson fills only the fields given: the session id is "s-" plus the uuid, and the token
        // saved below is "token-" plus the uuid.
        val user = Gson().fromJson("""{"uuId":"$uuid","sessionId":"s-$uuid","phoneNumber":"$phone","bindPhone":true}""", MetaUserInfo::class.java)
        MetaUserUtil.saveCurrentUser(user)
        getImpl(ILoginModule::class.java).saveToken("token-$uuid")
    }

    /**
     * Unlike the other helpers, this one idles without moving the clock forward and fails the test
     * if the condition is still false after 10 s.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** A tap on a throttled button (one tap per 600 ms across the app). */
    private fun tap(view: View) {
        Thread.sleep(650)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reified so the wanted screen's class name can be compared with each started intent's
     * component.
     */
    private inline fun <reified A : Activity> open(): A {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        waitFor {
            // Drains the started intents, skipping and dropping any for other screens, until one
            // for A turns up. The break stops when none is queued, and waitFor idles and tries
            // again.
            while (started == null) started = (app.nextStartedActivity ?: break).takeIf { it.component?.className == A::class.java.name }
            started != null
        }
        return Robolectric.buildActivity(A::class.java, started).also { screens += it }.setup().get()
    }

    /**
     * The newest DialogFragment is taken as the one on top; requireView throws if it has no view.
     */
    private fun dialog(screen: FragmentActivity): View =
        screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The text of a view of the screen's newest dialog, null while none shows. */
    private fun dialogText(screen: FragmentActivity, id: Int) =
        screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.view?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun theSmsCheckedDeletionIsAppliedAndTheSuccessScreenCountsDownUntilCancelled() {
        // Another user's deletion, one hour ahead, that cancelling this user's deletion must leave
        // alone.
        backend.logoffs["u-logoff-other"] = System.currentTimeMillis() + 3_600_000
        login("u-logoff-1", "13800000011")
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup().get()
        getImpl(ILoginModule::class.java).goLogoff(main)

        val ask = open<AskForLogoffActivity>()
        // The agree button stays disabled until the checkbox is ticked.
        assertFalse(ask.findViewById<View>(R.id.tv_agree).isEnabled)
        ask.findViewById<CheckBox>(R.id.cb_agree).performClick()
        tap(ask.findViewById(R.id.tv_agree))
        assertEquals("确定要注销账号吗？", text(dialog(ask), R.id.tv_account_title))
        // The right button confirms and leads on to the SMS check screen.
        dialog(ask).findViewById<View>(R.id.tv_right).performClick()

        val check = open<LogoffCheckActivity>()
        assertEquals("13800000011", text(check.window.decorView, R.id.tv_destroy_verify_phone))
        tap(check.findViewById(R.id.mstv_destroy_verify_obtain))
        waitFor { backend.smsCodes["13800000011"] != null }
        // After a code is sent, the obtain button counts down from 60 s.
        assertEquals("60秒后重新获取", text(check.window.decorView, R.id.mstv_destroy_verify_obtain))
        val code = backend.smsCodes["13800000011"]!!
        val input = check.findViewById<ClearEditText>(R.id.et_destroy_verify_code)
        // Picks a code that cannot equal the one sent.
        input.setText(if (code == "000000") "111111" else "000000")
        tap(check.findViewById(R.id.mstv_destroy_verify_confirm))
        waitFor { dialogText(check, R.id.tv_account_title) == "验证码错误" }
        // A wrong code must not record a deletion.
        assertFalse(backend.logoffs.containsKey("u-logoff-1"))
        dialog(check).findViewById<View>(R.id.tv_right).performClick()
        // Lets the dismissed dialog go before the next tap, so dialog() finds the right one.
        shadowOf(Looper.getMainLooper()).idle()

        input.setText(code)
        tap(check.findViewById(R.id.mstv_destroy_verify_confirm))
        // A right code asks for confirmation again before anything is sent.
        waitFor { dialogText(check, R.id.tv_account_title) == "确定要注销账号吗？" }
        dialog(check).findViewById<View>(R.id.tv_right).performClick()
        // Confirming records the deadline in the backend, and a notice dialog follows.
        waitFor { backend.logoffs.containsKey("u-logoff-1") }
        waitFor { dialogText(check, R.id.tv_account_content) == "注销申请已提交，7天后账号将被注销" }
        dialog(check).findViewById<View>(R.id.tv_right).performClick()

        val success = open<LogoffSuccessActivity>()
        val time = success.findViewById<TextView>(R.id.tv_logoff_time)
        waitFor { time.text.isNotEmpty() }
        // The remaining time is floored to whole minutes: a few seconds after the seven-day
        // deadline is set, 6 days 23 hours 59 minutes remain.
        assertEquals("6天23小时59分后账号将被注销", time.text.toString())
        tap(success.findViewById(R.id.tv_logoff_cancel))
        waitFor { success.isFinishing }
        assertEquals("已取消注销", ShadowToast.getTextOfLatestToast())
        // Cancelling removes only this user's entry.
        assertFalse(backend.logoffs.containsKey("u-logoff-1"))
        assertTrue(backend.logoffs.containsKey("u-logoff-other"))
    }

    @Test
    fun afterAPhoneLoginAPendingDeletionShowsBackOnTheMainScreenAndCancelEndsIt() {
        // The start's deferred tasks (ActivityManager, which DialogManager asks for the top screen) run after the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // MainActivity is built after the deferred tasks, so the dialog machinery can find the top
        // screen.
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup()
        val main = mainScreen.get()
        val user = backend.newUser("Leaving").apply { put("phoneNumber", "13800000022"); put("bindPhone", true) }
        // Deadline 2 h 30 min 30 s ahead, or 9,030,000 ms; the spare 30 s keeps the floored
        // minutes at 30 despite the time the login takes.
        backend.logoffs[user["uuId"] as String] = System.currentTimeMillis() + (2 * 3600 + 30 * 60 + 30) * 1000L
        backend.logoffs["u-logoff-other"] = System.currentTimeMillis() + 3_600_000

        // The phone login: the login screen finishes while the user's deletion is fetched.
        getImpl(ILoginModule::class.java).startLogin(main)
        // Pauses and stops the main screen as if the login screen covered it, so the restart below
        // brings it back to the foreground.
        mainScreen.pause().stop()
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java,
            shadowOf(main).nextStartedActivity).setup()
        val login = loginScreen.get()
        waitFor { login.findViewById<TextView>(R.id.phohe_login_et_phone) != null }
        login.findViewById<TextView>(R.id.phohe_login_et_phone).text = "13800000022"
        tap(login.findViewById(R.id.phohe_login_tv_get_verifacation_code))
        waitFor { login.findViewById<TextView>(R.id.phone_code_et_code) != null }
        // Entering the recorded code submits it without a tap.
        login.findViewById<TextView>(R.id.phone_code_et_code).text = backend.smsCodes["13800000022"]
        waitFor { login.isFinishing }
        loginScreen.pause().stop().destroy()
        // Returning to the main screen is where the pending deletion is shown.
        mainScreen.restart().resume()

        // Keeps only the dialogs that have a content text, which excludes any other dialog the
        // main screen shows.
        val tips = {
            main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.view }
                .filter { it.findViewById<View>(R.id.tv_account_content) != null }
        }
        waitFor { tips().any { text(it, R.id.tv_account_content).isNotEmpty() } }
        // single() also checks that the reminder appears only once.
        assertEquals("0天2小时30分后账号将被注销，是否继续使用？", text(tips().single(), R.id.tv_account_content))
        tips().single().findViewById<View>(R.id.tv_right).performClick()
        // The right button cancels the deletion on the server.
        waitFor { !backend.logoffs.containsKey(user["uuId"]) }
        waitFor { ShadowToast.getTextOfLatestToast() == "已取消注销" }
        assertTrue(backend.logoffs.containsKey("u-logoff-other"))
    }
}
