package com.meta.home.setting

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
import com.meta.lock.utils.LockUtil
import com.meta.pojos.MetaUserInfo
import com.meta.xyx.utils.MetaUserUtil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Settings from the 排行 tab's settings icon: its rows for a signed-in user, the about row to the
 * about page and the account row to the account screen.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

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
        screens.reversed().forEach { it.pause().stop().destroy() }
        // The store outlives a test: no other test starts signed in.
        MetaUserUtil.cleanCurrentUser()
    }

    /** A signed-in user whose account the backend keeps. */
    private fun signIn(uuid: String, vararg fields: Pair<String, Any>) {
        val account = mutableMapOf<String, Any>("uuId" to uuid, "sessionId" to "s-$uuid", "userName" to "U $uuid", *fields)
        backend.users += account
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(account), MetaUserInfo::class.java))
    }

    private fun idle() {
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** The screen that [from] started (ARouter starts it after its interceptors, off this call). */
    private fun started(from: android.app.Activity): Intent {
        var intent: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (intent == null && System.currentTimeMillis() < deadline) {
            idle()
            intent = shadowOf(from).nextStartedActivity
        }
        return intent!!
    }

    private fun <T : android.app.Activity> open(type: Class<T>, from: android.app.Activity): T {
        val intent = started(from)
        assertEquals(type.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(type, intent).setup()
        screens += screen
        return screen.get()
    }

    /** 排行 → settings icon → settings. */
    private fun openSettings(): SettingsActivity {
        AppPrefs.setProtocolAgreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        val bar = main.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "排行" }.performClick()
        idle()
        // The login lock (hit here) turns the new login on; set at once, so as not to wait for it.
        MetaUserUtil.isNewLoginToggleOpen = true
        val rank = main.supportFragmentManager.fragments.first { it is RankFragment }
        rank.requireView().findViewById<ImageView>(R.id.iv_233).performClick()
        return open(SettingsActivity::class.java, main)
    }

    @Test
    fun settingsShowsTheRowsOfASignedInUserAndOpensAboutAndTheAccountScreen() {
        signIn("u1", "bindPhone" to true, "phoneNumber" to "13812345678")
        val settings = openSettings()
        fun shown(id: Int) = settings.findViewById<View>(id).visibility == View.VISIBLE
        assertTrue(shown(R.id.tv_user_protocol) && shown(R.id.tv_private_protocol))
        assertTrue(shown(R.id.tv_user_account) && shown(R.id.tv_user_logout) && shown(R.id.tv_kf))
        assertFalse(shown(R.id.tvRealName))
        // The youth mode's function is off (YouthsLimitModule), so its switch stays hidden.
        assertFalse(shown(R.id.youths_limit_switch))

        Thread.sleep(650)
        settings.findViewById<View>(R.id.tv_about).performClick()
        val about = open(AboutActivity::class.java, settings)
        assertEquals("版本号 ${LibBuildConfig.META_VERSION_NAME}", about.findViewById<TextView>(R.id.tv_about_version).text.toString())

        Thread.sleep(650)
        settings.findViewById<View>(R.id.tv_user_account).performClick()
        val account = open(AccountSettingActivity::class.java, settings)
        // No real name saved for u1 yet.
        assertEquals(account.getString(R.string.home_real_name_unauth), account.findViewById<TextView>(R.id.tv_real_name).text.toString())
    }
}
