/*
 * Checks the share flows against a local backend started once for the class, whose share configs
 * each test seeds before it starts the main screen. The start's tasks fetch the config into MMKV;
 * ShareParamsRequest.preShare or InGameShareActivity then opens a platform panel, pick clicks one
 * by name, and the test reads what reached Tencent.shares or WXAPIFactory.sent. tearDown destroys
 * every screen built and clears the configs, request maps, recorded shares and current user so
 * tests don't see each other's state. The QQ login test maps the token Tencent reports to a new
 * backend user and waits until that user is signed in.
 */
package com.meta.share

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.box.login.LoginActivity
import com.meta.common.mmkv.MMKVManager
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.config.LibBuildConfig
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.func.share.IShareModule
import com.meta.share.ingame.InGameShareActivity
import com.meta.share.pay.PayShareActivity
import com.meta.share.utils.ShareParamsRequest
import com.meta.xyx.utils.MetaUserUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import core.client.MetaCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Share: the config fetched at start fills the share templates, the panel shows the configured
 * platforms and the picked one gets the content; the pay share and the in-game share; QQ login
 * through the QQ SDK stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Every controller built is added here so tearDown can destroy it; reversed takes the newest
     * first.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        backend.shareConfigs.clear()
        // These maps are reached through the class itself, so they outlive a single test and are
        // emptied here.
        ShareParamsRequest.funIdHashMap.clear()
        ShareParamsRequest.hashMap.clear()
        Tencent.shares.clear()
        WXAPIFactory.sent.clear()
        MetaUserUtil.cleanCurrentUser()
    }

    private fun waitFor(condition: () -> Boolean) {
        // The start's share config comes after the other deferred start tasks, which take ~10 s here.
        val deadline = System.currentTimeMillis() + 30_000
        // Each round advances 50 ms of virtual time and sleeps 20 ms of real time; after 30 s the
        // assertion fails the test.
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * shareApp also serves as id; the escaped placeholders stay literal in Kotlin so the app fills
     * them with the game's name, icon and url.
     */
    private fun config(shareApp: Int) = mapOf(
        "id" to shareApp, "locationId" to 401, "location" to "游戏", "shareApp" to shareApp, "type" to 1, "relationChain" to 2,
        "domain" to mapOf("domain" to "http://share.example", "url" to "/g"),
        "title" to "\${gameName}真好玩", "content" to "快来玩\${gameName}", "image" to "\${gameIcon}", "text" to "\${url}"
    )

    /** The main screen after the start's tasks, the share config among them, ran. */
    private fun start(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        // Five seconds of virtual time let the posted start tasks run; the config may come later,
        // hence waitFor in the tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return main
    }

    private fun game() = TorteRioInfo().apply {
        // 100 downloads, above the under-50 case in the in-game test; the icon is a .webp url.
        gid = 77; name = "星球大战"; iconUrl = "http://img.example/77.webp"; appDownCount = 100; packageName = "com.share77"
    }

    private fun panel(): Dialog {
        // Ready when the latest dialog is showing and holds the platform list.
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.rvSharePlatform) != null }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.pick(name: String) {
        val list = findViewById<RecyclerView>(R.id.rvSharePlatform)
        waitFor { list.childCount > 0 }
        // The click waits 650 ms of real time after the list fills.
        Thread.sleep(650)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvSharePlatformName).text == name }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theConfigFetchedAtStartFillsTheShareThatThePickedPlatformGets() {
        backend.shareConfigs += listOf(config(1), config(3))
        val main = start()
        // The config is stored under key_share_csv; sharing waits until the template text shows up
        // there.
        waitFor { MMKVManager.getShareCSVMMKV().getString("key_share_csv", "")!!.contains("真好玩") }

        // 401 matches the locationId of the seeded configs.
        ShareParamsRequest.preShare(main, 401, game(), 0)
        val panel = panel()
        val list = panel.findViewById<RecyclerView>(R.id.rvSharePlatform)
        waitFor { list.childCount == 2 }
        // The platforms follow the config order, shareApp 1 then 3.
        assertEquals(listOf("微信好友", "QQ好友"), (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tvSharePlatformName).text.toString() })
        panel.pick("QQ好友")
        val shared = Tencent.shares.single()
        // "${gameName}真好玩" with the game's name filled in gives 星球大战真好玩.
        assertEquals("星球大战真好玩", shared.getString("title"))
        assertEquals("快来玩星球大战", shared.getString("summary"))
        // ${gameIcon} becomes the icon url with .webp turned into .png.
        assertEquals("http://img.example/77.png", shared.getString("imageUrl"))
        // domain plus url, then an empty u, gi=77 from the game, li=401 and rs=2 from
        // relationChain; o varies, so only the prefix is checked.
        assertTrue(shared.getString("targetUrl")!!.startsWith("http://share.example/g?u=&gi=77&li=401&rs=2&o="))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        assertTrue(!panel.isShowing)
    }

    @Test
    fun aShareWithNoConfigShowsNoPanel() {
        val main = start()
        ShareParamsRequest.preShare(main, 401, game(), 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // No dialog with the platform list was shown and nothing reached QQ.
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<RecyclerView>(R.id.rvSharePlatform) != null })
        assertTrue(Tencent.shares.isEmpty())
    }

    @Test
    fun thePayShareHandsTheLinkToQQAndFinishes() {
        // No idle after the start: the pay share does not wait for a config.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        ModulesMgr.get(IShareModule::class.java)
            .gotoShareQQ(main, 3, "http://pay.example/s", "充值分享", "描述", "http://img.example/p.png", "com.pay1")
        val screen = Robolectric.buildActivity(PayShareActivity::class.java, shadowOf(main).nextStartedActivity).setup()
            .also { screens += it }.get()
        assertTrue(screen.isFinishing)
        assertEquals("http://pay.example/s", Tencent.shares.single().getString("targetUrl"))
        // The package passed in is kept in a field reached through the class.
        assertEquals("com.pay1", PayShareActivity.currentPackageName)
    }

    @Test
    fun theInGameShareCarriesTheGameDataAndRelaunchesTheGame() {
        backend.shareConfigs += listOf(config(1))
        start()
        val app = RuntimeEnvironment.getApplication()
        val apk = File(app.cacheDir, "share88.apk")
        // A minimal apk: one manifest entry of 5,000 bytes, enough for installSilence to accept
        // it.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("AndroidManifest.xml")); it.write(ByteArray(5000)) }
        assertTrue(MetaCore.get().installSilence("com.share88", apk.path))
        runBlocking(Dispatchers.IO) {
            // The stored row gives the share the name 跑酷; finally deletes it again.
            MetaDBHelper.getTorteRioInfoDao().insertItems(TorteRioInfoEntity(gid = 88, packageName = "com.share88", appName = "跑酷", iconUrl = "http://img.example/88.png"))
        }
        try {
            // level=3 is the game's data and must appear URL-encoded as level%3D3 in gd.
            InGameShareActivity.start(app, "com.share88", "level=3")
            val share = Robolectric.buildActivity(InGameShareActivity::class.java, shadowOf(app).nextStartedActivity).setup()
                .also { screens += it }.get()
            panel().pick("微信好友")
            val req = WXAPIFactory.sent.single()
            // 微信好友 goes to the session scene.
            assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
            // Under 50 downloads the title is the game's name with the default text.
            assertEquals("跑酷，快来一起玩吧！", req.message.title)
            assertTrue((req.message.mediaObject as WXWebpageObject).webpageUrl.endsWith("&lo=opengame&gd=level%3D3"))
            assertTrue(share.isFinishing)
            // Back in the app, the game is started again.
            assertTrue(!MetaCore.get().isAppActive("com.share88"))
            screens += Robolectric.buildActivity(MainActivity::class.java).setup()
            assertTrue(MetaCore.get().isAppActive("com.share88"))
        } finally {
            // Killing the app and deleting the row let later tests start without them.
            MetaCore.get().killApp("com.share88", 0)
            runBlocking(Dispatchers.IO) {
                MetaDBHelper.getTorteRioInfoDao().run { getTorteRioInfoByPkg("com.share88")?.let { deleteItem(it) } }
            }
        }
    }

    @Test
    fun qqLoginSignsInTheAccountOfTheQQStandInsToken() {
        val user = backend.newUser("QQ用户")
        // Maps the token Tencent hands out to the new user's uuId.
        backend.qqTokens[Tencent.accessToken] = user["uuId"] as String
        val login = ModulesMgr.get(ILoginModule::class.java)
        // The new login toggle goes on before startLogin.
        login.setNewLoginToggle(true)
        val app = RuntimeEnvironment.getApplication()
        login.startLogin(app)
        val page = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            .also { screens += it }.get()
        // A non-empty title means the page is bound and the QQ button can be clicked.
        waitFor { page.findViewById<TextView>(com.meta.box.R.id.phohe_login_tv_title)?.text?.isNotEmpty() == true }
        Thread.sleep(650)
        page.findViewById<android.view.View>(com.meta.box.R.id.phohe_login_iv_qq).performClick()
        // Signed in once the current user's name matches the backend user.
        waitFor { login.currentUser?.userName == "QQ用户" }
        assertEquals(user["uuId"], login.currentUserUUID)
    }
}
