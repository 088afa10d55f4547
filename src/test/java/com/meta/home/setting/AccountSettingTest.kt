package com.meta.home.setting

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.home.analytics.AppPrefs
import com.google.gson.Gson
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.box.login.LoginActivity
import com.meta.config.LibBuildConfig
import com.meta.home.R
import com.meta.home.fragment.RankFragment
import com.meta.lock.utils.LockUtil
import com.meta.pojos.MetaUserInfo
import com.meta.xyx.utils.MetaUserUtil
import com.tencent.tauth.Tencent
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The account screen (设置 → 帐号与绑定): the last binding kept, a phone bound with its SMS code,
 * WeChat unbound and bound again, QQ bound, and a phone change that a wrong code doesn't make.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSettingTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            backend.lock(LockUtil.KEY_LOCK_IS_NEW_LOGIN).isHit = 1
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    @org.junit.After
    fun closeScreens() {
        // The user-info refresh goes on to the real name (MetaX) after the screen shows the user: let it end here.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        screens.reversed().forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
        // The click throttle is shared across tests: the next test's first tap is not dropped.
        Thread.sleep(650)
    }

    /** A signed-in user whose account the backend keeps. */
    private fun signIn(uuid: String, vararg fields: Pair<String, Any>): MutableMap<String, Any> {
        val account = mutableMapOf<String, Any>("uuId" to uuid, "sessionId" to "s-$uuid", "userName" to "U $uuid", *fields)
        backend.users += account
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(account), MetaUserInfo::class.java))
        return account
    }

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

    /** The screen of [type] that [from] started (ARouter starts it after its interceptors, off this call). */
    private fun <T : Activity> open(type: Class<T>, from: Activity): T {
        var intent: Intent? = null
        waitFor {
            while (intent == null) intent = (shadowOf(from).nextStartedActivity ?: break).takeIf { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()
    }

    /** 排行 → settings icon → settings → 帐号与绑定. */
    private fun openAccount(): AccountSettingActivity {
        AppPrefs.setProtocolAgreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        val bar = main.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "排行" }.performClick()
        waitFor { main.supportFragmentManager.fragments.any { it is RankFragment && it.view != null } }
        // The login lock (hit here) turns the new login on; set at once, so as not to wait for it.
        MetaUserUtil.isNewLoginToggleOpen = true
        val rank = main.supportFragmentManager.fragments.first { it is RankFragment }
        tap(rank.requireView().findViewById<ImageView>(R.id.iv_233))
        val settings = open(SettingsActivity::class.java, main)
        tap(settings.findViewById(R.id.tv_user_account))
        return open(AccountSettingActivity::class.java, settings)
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** The account screen's dialog, once it shows [title]. */
    private fun dialog(screen: AccountSettingActivity, title: String): View {
        fun shown() = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.view
        waitFor { shown()?.findViewById<TextView>(R.id.tv_account_title)?.text?.toString() == title }
        return shown()!!
    }

    /** On the login page that [from] opened (showing [remind]): the phone, the code request, then the page for the code. */
    private fun enterPhone(from: AccountSettingActivity, remind: String, phone: String): LoginActivity {
        val page = open(LoginActivity::class.java, from)
        waitFor { page.findViewById<TextView>(R.id.phohe_login_et_phone) != null }
        // BaseKtFragment's lazyLoad runs 50 ms after the first resume. (The clock stays short of the
        // splash delay, so the start's lock requests stay for the tests that wait for them.)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        waitFor { text(page, R.id.phohe_login_tv_bind_or_replace_remind) == remind }
        page.findViewById<EditText>(R.id.phohe_login_et_phone).setText(phone)
        tap(page.findViewById(R.id.phohe_login_tv_get_verifacation_code))
        waitFor { page.findViewById<View>(R.id.phone_code_et_code) != null }
        return page
    }

    @Test
    fun theLastBindingStaysAPhoneBindsWithItsCodeWeChatUnbindsAndBindsAgainAndQQBinds() {
        backend.users += mutableMapOf<String, Any>("uuId" to "a-other", "userName" to "Other", "phoneNumber" to "13700137000", "bindPhone" to true)
        val account = signIn("a1", "bindWinxin" to true, "wechatNickName" to "Moon")
        backend.authCodes["-1"] = "a1"
        backend.wechatNickNames["-1"] = "Moon"
        val screen = openAccount()
        assertEquals("未绑定", text(screen, R.id.tv_phone))
        // With no deletion pending, the deletion row shows its label alone.
        val logoff = screen.findViewById<ViewGroup>(R.id.ll_logoff_root)
        assertEquals(listOf("注销账号"), (0 until logoff.childCount).map { logoff.getChildAt(it) as TextView }
            .filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() })
        assertEquals("Moon", text(screen, R.id.tv_wetchat))

        // WeChat is the only binding: the dialog offers binding a phone instead.
        tap(screen.findViewById(R.id.ll_account_wx))
        val refused = dialog(screen, "无法解绑微信")
        assertEquals("去绑定手机", refused.findViewById<TextView>(R.id.tv_account_sure).text.toString())
        refused.findViewById<View>(R.id.tv_account_sure).performClick()
        val login = enterPhone(screen, "绑定手机号，账号更安全", "13900139000")
        login.findViewById<EditText>(R.id.phone_code_et_code).setText(backend.smsCodes["13900139000"])
        waitFor { login.isFinishing }
        assertEquals("139****9000", text(screen, R.id.tv_phone))
        assertEquals("13900139000", account["phoneNumber"])

        // Two bindings now: WeChat unbinds.
        tap(screen.findViewById(R.id.ll_account_wx))
        dialog(screen, "解绑微信").findViewById<View>(R.id.tv_account_sure).performClick()
        waitFor { text(screen, R.id.tv_wetchat) == "未绑定" }
        assertEquals(false, account["bindWinxin"])
        assertFalse(backend.authCodes.containsKey("-1"))

        // With WeChat installed, the row binds it again through the sign-in's auth code.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        tap(screen.findViewById(R.id.ll_account_wx))
        waitFor { text(screen, R.id.tv_wetchat) == "Moon" }
        assertEquals("a1", backend.authCodes["-1"])

        // With QQ installed, the QQ row binds the QQ account of the sign-in's token.
        backend.qqNickNames[Tencent.accessToken] = "Star"
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        assertEquals("未绑定", text(screen, R.id.tv_qq))
        tap(screen.findViewById(R.id.ll_account_qq))
        waitFor { text(screen, R.id.tv_qq) == "Star" }
        assertEquals("a1", backend.qqTokens[Tencent.accessToken])
    }

    @Test
    fun aWrongCodeLeavesThePhoneAndTheRightOneChangesIt() {
        backend.users += mutableMapOf<String, Any>("uuId" to "b-other", "userName" to "Other", "phoneNumber" to "13700137001", "bindPhone" to true)
        val account = signIn("b1", "bindPhone" to true, "phoneNumber" to "13800138001")
        val screen = openAccount()
        assertEquals("138****8001", text(screen, R.id.tv_phone))

        tap(screen.findViewById(R.id.ll_account_phone))
        val change = dialog(screen, "更换手机号")
        assertEquals("当前绑定的手机号为138****8001，确定更换吗？", change.findViewById<TextView>(R.id.tv_account_content).text.toString())
        change.findViewById<View>(R.id.tv_account_sure).performClick()
        val login = enterPhone(screen, "当前绑定的手机号：13800138001", "13900139001")
        val sent = backend.smsCodes["13900139001"]!!
        val code = login.findViewById<EditText>(R.id.phone_code_et_code)
        code.setText(if (sent == "123456") "654321" else "123456")
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertEquals("13800138001", account["phoneNumber"])
        assertEquals("138****8001", text(screen, R.id.tv_phone))

        code.setText(sent)
        waitFor { login.isFinishing }
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13900139001", account["phoneNumber"])
        assertEquals("139****9001", text(screen, R.id.tv_phone))
    }
}
