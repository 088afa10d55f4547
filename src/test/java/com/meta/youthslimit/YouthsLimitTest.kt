package com.meta.youthslimit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.analytics.AppPrefs
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.room.MetaDBHelper
import com.meta.config.LibBuildConfig
import com.meta.home.fragment.RankFragment
import com.meta.home.setting.SettingsActivity
import com.meta.lock.utils.LockUtil
import com.meta.youthslimit.page.YouthsLimitLockActivity
import com.meta.youthslimit.page.YouthsLimitPasswordActivity
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** 青少年模式: settings turn it on with a password, the home lists the youth games, the use time locks the app. */
@RunWith(RobolectricTestRunner::class)
class YouthsLimitTest {

    companion object {
        private lateinit var backend: BackendServer

        private fun game(id: Int, name: String) = mapOf<String, Any>(
            "id" to id, "gid" to id, "displayName" to name, "packageName" to "com.youth$id", "cdnUrl" to "cdn/youth$id"
        )

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // The mode is offered, with a minute of use a day, no locked hours, and 排行 covered.
            backend.lock(LockUtil.KEY_LOCK_YOUTHS_LIMIT).isHit = 1
            backend.lock(LockUtil.KEY_LOCK_YOUTHS_LIMIT).params.putAll(
                mapOf("limitUseTime" to "1", "limitDuration" to "0", "limitPage" to "RankFragment")
            )
            backend.recommendGames += (1..4).map { game(700 + it, "Feed $it") }
            // The youth list is the category with tag 106.
            backend.searchAreas += mapOf("tagId" to "106", "tagName" to "青少年", "games" to (1..4).map { game(800 + it, "Youth $it") })
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /** ARouter starts once a JVM and keeps the first test's Application for a navigation() without a context (the lock). */
    @Before
    fun pointARouterAtThisApp() {
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    @After
    fun cleanUp() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        if (YouthsLimitHelper.isLimitOpened) YouthsLimitHelper.closeLimit("1234")
        // The lock row outlives the test in Room: no other test is offered the mode.
        runBlocking(Dispatchers.IO) { MetaDBHelper.lockInfoDao.run { getLockInfoByKey(LockUtil.KEY_LOCK_YOUTHS_LIMIT)?.let { deleteItem(it) } } }
        waitFor { !YouthsLimitHelper.isFuncOpened }
    }

    /** Waits up to 30 s, the app's clock going [step] a turn. */
    private fun waitFor(step: Duration = Duration.ofMillis(100), condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Waits for the start of a [type] screen, then builds it. */
    private fun <T : Activity> open(type: Class<T>, step: Duration = Duration.ofMillis(100)): T {
        var intent: Intent? = null
        waitFor(step) {
            intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()
    }

    private fun shownGames(main: MainActivity): List<String> {
        val feed = main.findViewById<RecyclerView>(com.meta.home.R.id.rv_recommend)
        return (0 until feed.childCount).mapNotNull { feed.getChildAt(it).findViewById<TextView>(com.meta.home.R.id.tv)?.text?.toString() }
    }

    /** The main screen once the start's lock answer offers the mode, then 排行 → settings icon → settings. */
    private fun openSettings(): SettingsActivity {
        AppPrefs.setProtocolAgreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor { YouthsLimitHelper.isFuncOpened && shownGames(main).size == 4 }
        assertEquals((1..4).map { "Feed $it" }, shownGames(main))
        tab(main, "排行")
        waitFor { main.supportFragmentManager.fragments.any { it is RankFragment && it.view != null } }
        pauseBeforeTap()
        main.supportFragmentManager.fragments.first { it is RankFragment }
            .requireView().findViewById<ImageView>(com.meta.home.R.id.iv_233).performClick()
        return open(SettingsActivity::class.java)
    }

    /** Past the 600 ms click throttle, on both clocks. */
    private fun pauseBeforeTap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650))
        Thread.sleep(650)
    }

    private fun tab(main: MainActivity, title: String) {
        val bar = main.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == title }.performClick()
    }

    private fun hint(settings: SettingsActivity) = settings.findViewById<TextView>(com.meta.home.R.id.tv_youths_limit_hint).text.toString()

    /** Settings' youth row → the password page, [password] typed and the button tapped. */
    private fun enterPassword(settings: SettingsActivity, password: String): YouthsLimitPasswordActivity {
        pauseBeforeTap()
        settings.findViewById<View>(com.meta.home.R.id.youths_limit_switch).performClick()
        return open(YouthsLimitPasswordActivity::class.java).also { submit(it, password) }
    }

    private fun submit(page: YouthsLimitPasswordActivity, password: String) {
        page.findViewById<EditText>(R.id.et_password).setText(password)
        pauseBeforeTap()
        page.findViewById<View>(R.id.tv_toggle_youths_limit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPasswordTurnsItOnTheHomeListsYouthGamesTheUseTimeLocksAndThePasswordTurnsItOff() {
        val settings = openSettings()
        assertEquals("去开启", hint(settings))
        enterPassword(settings, "1234")
        assertEquals("去关闭", hint(settings))
        // As at a start with the mode on, the count follows the screens' resumes and pauses.
        UseTimeHelper.init(true)
        val home = open(MainActivity::class.java)
        // The screen left behind pauses after the new one resumed, as Android orders them: the count goes on.
        screens.first { it.get() === settings }.pause()
        waitFor { shownGames(home) == (1..4).map { "Youth $it" } }
        tab(home, "排行")
        waitFor { home.findViewById<View>(R.id.btn_switch_limit)?.isShown == true }

        // A minute of use locks the app.
        val page = open(YouthsLimitLockActivity::class.java, Duration.ofSeconds(1))
        assertEquals(60_000L, UseTimeHelper.getUsedTime())
        assertEquals("今日可用时间已用完，输入密码关闭青少年模式", page.findViewById<TextView>(R.id.tv_youths_limit_notice).text.toString())

        // The password turns it off: the home lists the feed again.
        submit(page, "1234")
        assertTrue(page.isFinishing)
        assertEquals("去开启", hint(settings))
        val back = open(MainActivity::class.java)
        waitFor { shownGames(back) == (1..4).map { "Feed $it" } }
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val settings = openSettings()
        enterPassword(settings, "1234")
        val page = enterPassword(settings, "0000")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        assertEquals("", page.findViewById<EditText>(R.id.et_password).text.toString())
        assertEquals("去关闭", hint(settings))
    }
}
