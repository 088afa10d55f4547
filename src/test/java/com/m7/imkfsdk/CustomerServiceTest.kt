/*
 * Runs the app's start against a local BackendServer that has two users, their cheat states and a
 * cash order for k1. It then walks from the 排行 tab through the settings icon to 客服. It checks the
 * chat screen's lines and the custom fields CheatStore keeps. The saved current user is k1, whose
 * cheat state 1 is expected to come back as "灰色作弊", and whose cash order makes hasWithdrawnToday
 * true. Every screen the test builds is added to screens, so the @After step closes them newest
 * first and then clears the user.
 */
package com.m7.imkfsdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.home.analytics.AppPrefs
import com.google.gson.Gson
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.home.R
import com.meta.home.fragment.RankFragment
import com.meta.home.setting.SettingsActivity
import com.meta.lock.utils.LockUtil
import com.meta.pojos.MetaUserInfo
import com.meta.xyx.utils.MetaUserUtil
import java.net.URLDecoder
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sdk.cheat.CheatStore
import sdk.kefu.launcher.KfChatActivity

/** Customer service: the start refreshes the cheat and withdrawal flags; 设置's 客服 opens the chat with the user's fields. */
@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // The new-login lock is set to hit before the app is pointed at this backend, so the
            // first lock request already sees it.
            backend.lock(LockUtil.KEY_LOCK_IS_NEW_LOGIN).isHit = 1
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Reversed, so that the chat goes down before the screens that started it.
        screens.reversed().forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
    }

    /**
     * Runs queued main-looper work 50 times with 20 ms sleeps, about one second in all, so work
     * posted from background threads can arrive.
     */
    private fun idle() = repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * Pumps the looper for up to 10 s until the activity records a startActivity call. Robolectric
     * does not launch that intent, so the caller builds the activity from it.
     */
    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (intent == null && System.currentTimeMillis() < deadline) {
            idle()
            intent = shadowOf(from).nextStartedActivity
        }
        return intent!!
    }

    @Test
    fun theStartRefreshesTheFlagsAndCustomerServiceOpensTheChatWithTheUsersFields() {
        // Two users show that the fields come from the saved current user, k1, and not from
        // whichever user the backend lists.
        for (uuid in listOf("k1", "k2")) backend.users += mutableMapOf<String, Any>("uuId" to uuid, "sessionId" to "s-$uuid", "userName" to "U $uuid")
        backend.cheatStates["k1"] = 1
        backend.cheatStates["k2"] = 2
        backend.cashOrders += "k1"
        // Passes the backend map through Gson to get a MetaUserInfo with the same fields.
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(backend.users.first()), MetaUserInfo::class.java))
        AppPrefs.setProtocolAgreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()

        // KFUtils.init runs with the tasks after the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val deadline = System.currentTimeMillis() + 10_000
        // Loops until both flags are set or 10 s pass; the two asserts below then show which one
        // is missing.
        while (!(CheatStore.getCheat() == "灰色作弊" && CheatStore.hasWithdrawnToday) && System.currentTimeMillis() < deadline) idle()
        assertEquals("灰色作弊", CheatStore.getCheat())
        assertTrue(CheatStore.hasWithdrawnToday)

        // 排行 → settings icon → settings → 客服.
        MetaUserUtil.isNewLoginToggleOpen = true
        val bar = main.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "排行" }.performClick()
        idle()
        val rank = main.supportFragmentManager.fragments.first { it is RankFragment }
        rank.requireView().findViewById<ImageView>(R.id.iv_233).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started(main)).setup().also { screens += it }.get()
        Thread.sleep(650)
        settings.findViewById<View>(R.id.tv_kf).performClick()
        val intent = started(settings)
        assertEquals(KfChatActivity::class.java.name, intent.component!!.className)
        val chat = Robolectric.buildActivity(KfChatActivity::class.java, intent).setup().also { screens += it }.get()
        // The chat screen's content is read as a LinearLayout of TextViews, one "key: value" line
        // per field.
        val lines = (chat.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as LinearLayout
        val shown = (0 until lines.childCount).map { (lines.getChildAt(it) as TextView).text.toString() }
        assertTrue(shown.toString(), "userName: U k1" in shown && "uuid: k1" in shown)

        // The user's fields, URL-encoded under customField, kept for the chat.
        val fields = JSONObject(URLDecoder.decode(JSONObject(CheatStore.getJson()).getString("customField"), "UTF-8"))
        assertEquals("k1", fields.getString("uuid"))
        assertEquals("U k1", fields.getString("name"))
        assertEquals("灰色作弊", fields.getString("是否作弊"))
        assertEquals("com.meta.box", fields.getString("包名"))
        assertEquals("true", fields.getString("是否提现过"))
    }
}
