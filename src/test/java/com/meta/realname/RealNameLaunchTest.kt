/*
 * Starts games from their detail page while the local server supplies real-name locks and configs,
 * and follows each outcome through the screens the launch opens. openInstalledGame advances the
 * main looper past the splash delay, installs a small zip as the game, registers its detail data
 * and opens the page at 开始游戏. next builds each following screen from the intent the previous one
 * started. tearDown destroys the screens newest first and clears the user and the local toggle
 * source.
 */
package com.meta.realname

import android.os.Looper
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.google.gson.Gson
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.mmkv.MMKVManager
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.lock.controller.LockController
import com.meta.metaxsdk.ui.act.MetaRealNameActivity
import com.meta.pojos.MetaUserInfo
import com.meta.pojos.TorteRioInfo
import com.meta.realname.ui.act.PlayTimeDialogActivity
import com.meta.realname.ui.act.RealNameDialogActivity
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.xyx.utils.MetaUserUtil
import core.client.MetaCore
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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

/** A game's start from its detail page through the real-name rules of its condition. */
@RunWith(RobolectricTestRunner::class)
class RealNameLaunchTest {

    /**
     * JUnit builds a new instance per test, so each test has its own server, set before any screen
     * is built.
     */
    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun tearDown() {
        // Reversed so screens started later, which sit on top, are destroyed before the ones
        // beneath them.
        screens.reversed().forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
        ToggleControl.setIsLocalConfig(false)
        backend.stop()
    }

    /**
     * Polls for at most 10 s while draining the main looper, then asserts, so a timeout fails the
     * test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun <T : android.app.Activity> next(type: Class<T>, from: android.app.Activity): T {
        var intent: android.content.Intent? = null
        // The intent is taken once and kept, because nextStartedActivity removes it from the queue
        // and later polls would miss it.
        waitFor { (intent ?: shadowOf(from).nextStartedActivity.also { intent = it }) != null }
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()
    }

    /** Game [id] installed in the engine, its detail page open at 开始游戏, after the start's tasks ran. */
    private fun openInstalledGame(id: Long): GameDetailCompatActivity {
        // RealNameInit is a start task after the splash delay (4 s): it sets up MetaX and loads the limits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val apk = File(RuntimeEnvironment.getApplication().cacheDir, "game$id.apk")
        // A zip with a single manifest entry of 5000 zero bytes. installSilence must report
        // success, or the test stops on the next line.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("AndroidManifest.xml")); it.write(ByteArray(5000)) }
        assertTrue(MetaCore.get().installSilence("com.game$id", apk.path))
        // The detail entry names the same package as the installed file, so the page finds the
        // game installed and shows 开始游戏.
        backend.detailGames += mapOf("gid" to id, "name" to "Game $id", "packageName" to "com.game$id", "isVirtual" to true)
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IGameDetailModule::class.java)
            .gotoDetail(app, TorteRioInfo().apply { gid = id; packageName = "com.game$id" }, ResIdBean.newInstance())
        val screen = Robolectric.buildActivity(GameDetailCompatActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            .also { screens += it }.get()
        waitFor { screen.findViewById<TextView>(com.meta.gamedetail.R.id.btn_start).text == "开始游戏" }
        return screen
    }

    @Test
    fun aGameThatAsksForARealNameStartsOnceTheFormSavedOne() {
        // The account goes into the server's users and, through a JSON round trip into
        // MetaUserInfo, becomes the local current user with the same uuId.
        val account = mutableMapOf<String, Any>("uuId" to "rn-user", "sessionId" to "s-rn", "userName" to "玩家")
        backend.users += account
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(account), MetaUserInfo::class.java))
        // isHit = 1 with realNameModelEvery true is the com.game41 lock that asks for a real name
        // before play.
        backend.lock("realname:com.game41").apply { isHit = 1; params["realNameModelEvery"] = "true" }
        val detail = openInstalledGame(41)
        val start = detail.findViewById<TextView>(com.meta.gamedetail.R.id.btn_start)

        start.performClick()
        val dialog = next(RealNameDialogActivity::class.java, detail)
        // The dialog opened instead of the game, so nothing is active yet.
        assertFalse(MetaCore.get().isAppActive("com.game41"))
        dialog.findViewById<TextView>(R.id.tv_right).performClick()
        val form = next(MetaRealNameActivity::class.java, dialog)
        val submit = form.findViewById<TextView>(R.id.tvStartIdentifyCertification)

        // An empty id number is refused before anything is sent.
        form.findViewById<EditText>(R.id.etIdentifyRealName).setText("张三")
        submit.performClick()
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast())
        // A number with no birth date in it: the service refuses it and says why.
        form.findViewById<EditText>(R.id.etIdentifyNumber).setText("110101199913450011")
        submit.performClick()
        // A submit opens a SimpleDialogFragment that must be confirmed before the request is sent.
        confirm(form)
        waitFor { ShadowToast.getTextOfLatestToast() == "身份证号码不正确" }
        // Nothing is saved for the refused number.
        assertTrue(backend.realNames.isEmpty())

        form.findViewById<EditText>(R.id.etIdentifyNumber).setText("110101199003070011")
        submit.performClick()
        confirm(form)
        // Saved records are keyed uuId/package. The form reached from the dialog saves under
        // APP_PACKAGE_NAME.
        waitFor { backend.realNames["rn-user/${LibBuildConfig.APP_PACKAGE_NAME}"]?.get("realName") == "张三" }
        // The real name comes back with the user's info, and the game starts.
        waitFor { MetaUserUtil.getCurrentUser()?.isBindIdCard == true }
        // The second click starts the game only after the user's info reports isBindIdCard.
        start.performClick()
        waitFor { MetaCore.get().isAppActive("com.game41") }
    }

    @Test
    fun theFormOpenedAgainForAnotherGameSavesTheRealNameForThatGame() {
        // MetaX is set up by the start task after the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Builds the form's intent for user id rn-again and a package. The form opens for
        // com.game51 and is then handed a new intent for com.game52.
        val ask = { pkg: String -> android.content.Intent(RuntimeEnvironment.getApplication(), MetaRealNameActivity::class.java)
            .putExtra("extra_string_id", "rn-again").putExtra("extra_string_pkg_name", pkg) }
        val screen = Robolectric.buildActivity(MetaRealNameActivity::class.java, ask("com.game51")).setup().also { screens += it }
        screen.newIntent(ask("com.game52"))
        val form = screen.get()
        form.findViewById<EditText>(R.id.etIdentifyRealName).setText("王五")
        form.findViewById<EditText>(R.id.etIdentifyNumber).setText("110101199003070011")
        form.findViewById<TextView>(R.id.tvStartIdentifyCertification).performClick()
        confirm(form)
        waitFor { backend.realNames.isNotEmpty() }
        // Only the package from the newer intent is saved.
        assertEquals(setOf("rn-again/com.game52"), backend.realNames.keys)
    }

    private fun confirm(form: MetaRealNameActivity) {
        waitFor { form.supportFragmentManager.fragments.any { it is SimpleDialogFragment } }
        // last takes the newest SimpleDialogFragment, since each submit in the same form adds one.
        val dialog = form.supportFragmentManager.fragments.last { it is SimpleDialogFragment } as SimpleDialogFragment
        dialog.requireView().findViewById<TextView>(R.id.tvRealNameConfirm).performClick()
    }

    @Test
    fun theToggleForAListedGameOverridesItsCondition() {
        val account = mutableMapOf<String, Any>("uuId" to "rn-toggle", "sessionId" to "s-toggle", "userName" to "玩家2")
        backend.users += account
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(account), MetaUserInfo::class.java))
        backend.lock("realname:com.game47").apply { isHit = 1; params["realNameModelEvery"] = "true" }
        ToggleControl.setIsLocalConfig(true)
        // Only a listed package counts, not one whose name holds this one's.
        ToggleControl.setLocalConfig("control_real_name_pkg", "com.game470")
        // 2: the real-name prompt is off for the listed games, whatever their condition says.
        ToggleControl.setLocalConfig("control_real_name_model_every", 2)
        val detail = openInstalledGame(47)
        val start = detail.findViewById<TextView>(com.meta.gamedetail.R.id.btn_start)

        // com.game470 does not match com.game47, so the lock still applies and the dialog opens.
        start.performClick()
        next(RealNameDialogActivity::class.java, detail)
        assertFalse(MetaCore.get().isAppActive("com.game47"))
        // With com.game47 now listed, value 2 turns the prompt off and the game starts.
        ToggleControl.setLocalConfig("control_real_name_pkg", "com.game470,com.game47")
        start.performClick()
        waitFor { MetaCore.get().isAppActive("com.game47") }
    }

    @Test
    fun inTheHoursShutToMinorsAUserWithNoRealNameIsSentToTheForm() {
        val account = mutableMapOf<String, Any>("uuId" to "rn-night", "sessionId" to "s-night", "userName" to "夜猫")
        backend.users += account
        MetaUserUtil.saveCurrentUser(Gson().fromJson(Gson().toJson(account), MetaUserInfo::class.java))
        backend.lock("realname:com.game45").apply { isHit = 1; params["gameTimeBucket"] = "true" }
        // Minors may play from 24:00 to 24:00: never.
        backend.realNameConfigs += mapOf("age" to "0-18", "prohibited_period" to "24-24", "maximum_daily_usage_time" to "90,180")
        val detail = openInstalledGame(45)
        // Waits until the server's config has been stored in the certification store before the
        // click.
        waitFor { !MMKVManager.getCertificationMMKV().getString("user_certification_config", "").isNullOrEmpty() }

        detail.findViewById<TextView>(com.meta.gamedetail.R.id.btn_start).performClick()
        val limit = next(PlayTimeDialogActivity::class.java, detail)
        assertEquals("当前时段不可游戏", limit.findViewById<TextView>(R.id.tvRealNameTitle).text.toString())
        assertEquals("2.每日24点到第二天24点，未实名用户不可游戏", limit.findViewById<TextView>(R.id.tvRealNameHint).text.toString())
        // The right-hand button leads to the form.
        limit.findViewById<TextView>(R.id.tvRealNameRight).performClick()
        next(MetaRealNameActivity::class.java, limit)
        assertFalse(MetaCore.get().isAppActive("com.game45"))
    }

    @Test
    fun aGuestWithNoPlayTimeLeftGetsTheLimitWithOtherGamesAndTheGameStaysShut() {
        backend.lock("realname:com.game43").apply { isHit = 1; params["cumulativePlayTime"] = "true" }
        // A tourist allowance of 0 leaves a guest no play time. No user is saved in this test, so
        // the launch runs as a guest.
        backend.realNameConfigs += mapOf("age" to "tourist", "every_15_days_in_tourist_mode" to "0")
        backend.similarGames["com.game43"] = listOf(
            mapOf("id" to 51, "packageName" to "com.game51", "displayName" to "Fifty-one"),
            mapOf("id" to 52, "packageName" to "com.game52", "displayName" to "Fifty-two")
        )
        // The number of games to recommend: the calculate-mode lock's "recommend".
        backend.lock("key_lock_calculate_mode").params["recommend"] = "4"
        val detail = openInstalledGame(43)
        waitFor { !MMKVManager.getCertificationMMKV().getString("user_certification_config", "").isNullOrEmpty() }
        // Waits until LockController holds recommend = 4 from the server before the click.
        waitFor { runBlocking(Dispatchers.IO) { LockController.getParams("key_lock_calculate_mode") }["recommend"] == "4" }

        detail.findViewById<TextView>(com.meta.gamedetail.R.id.btn_start).performClick()
        val limit = next(PlayTimeDialogActivity::class.java, detail)
        assertEquals("游戏时长已用完", limit.findViewById<TextView>(R.id.tvRealNameTitle).text.toString())
        assertEquals("去登录", limit.findViewById<TextView>(R.id.tvRealNameRight).text.toString())
        val games = limit.findViewById<GridView>(R.id.gvRealNameRecommend)
        // The server lists only two similar games, so two appear under a limit of 4.
        waitFor { games.adapter.count == 2 }
        assertEquals(listOf("Fifty-one", "Fifty-two"), (0 until 2).map { (games.adapter.getItem(it) as com.meta.realname.bean.RecommendGameBean.DataBean).displayName })
        assertFalse(MetaCore.get().isAppActive("com.game43"))
    }
}
