/*
 * Robolectric tests for the protocol dialog that MainActivity shows when no agreement is stored.
 * Before each test the agreement key is removed, so every start behaves as the first. The dialog
 * is found as the activity's single SimpleDialogFragment and driven by clicking its views.
 * Robolectric does not answer permission requests, so the tests pass results to
 * onRequestPermissionsResult themselves. The CPA and tracking modules are then checked through the
 * messages they log under their ShadowLog tags. Those modules outlive a test, so each test resets
 * their init flag first.
 */
package com.meta.home.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import analytics.tracking.ReyunTrackingModule
import app.analytics.CpaReporter
import app.home.analytics.AppPrefs
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.mmkv.MetaKV
import com.meta.common.utils.ChannelUtil
import com.meta.common.utils.DeviceUtil
import com.meta.config.LibBuildConfig
import com.meta.home.R
import com.meta.home.protocol.PersonalProtocolSpan
import com.meta.home.protocol.UserProtocolSpan
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.base.analytics.CpaModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.func.analyticsfunc.TrackingModule
import com.meta.xyx.utils.MetaUserUtil
import org.junit.AfterClass
import org.junit.Before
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
import org.robolectric.shadows.ShadowLog

/**
 * The first start shows the user and privacy protocol over the main screen: agree stores the
 * agreement and goes on to the permission request, exit closes the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class ProtocolDialogTest {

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

    // The store outlives a test: each test starts as the first start, before any agreement.
    @Before
    fun firstStart() = MetaKV.remove("key_protocol_agree")

    /**
     * The idle after setup runs the posted work that adds the dialog.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Null when no dialog, or more than one, is attached.
     */
    private fun MainActivity.protocolDialog() =
        supportFragmentManager.fragments.filterIsInstance<SimpleDialogFragment>().singleOrNull()

    @Test
    fun agreeStoresTheAgreementAndAsksForThePermissions() {
        val screen = start()
        val activity = screen.get()
        val dialog = activity.protocolDialog()!!
        val content = dialog.requireView().findViewById<TextView>(R.id.tv_protocol_content)
        // The spans come back in the order of their position in the text, user protocol first.
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(listOf(UserProtocolSpan::class.java, PersonalProtocolSpan::class.java), links.map { it.javaClass })
        // A link leaves the dialog open.
        links[0].onClick(content)
        // The link's own posted work runs here, and the dialog must still be added afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isAdded)

        dialog.requireView().findViewById<TextView>(R.id.tv_protocol_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppPrefs.isProtocolAgreed())
        assertFalse(dialog.isAdded)
        assertFalse(activity.isFinishing)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        // The screen is destroyed before the next start so that only one MainActivity is alive.
        screen.pause().stop().destroy()

        // The next start goes straight to the main screen.
        val again = start()
        // The stored agreement survives the destroyed screen, so no dialog shows.
        assertEquals(null, again.get().protocolDialog())
        again.pause().stop().destroy()
    }

    /**
     * Two grants, one for each permission the agree click requests.
     */
    private val granted = intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Unlike the other test classes' helpers, this one does not assert at the deadline; callers
     * check the logs afterwards.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theAnsweredPermissionsStartTheCpaReportWithTheDeepLinkThatCameBefore() {
        // The module is kept from one test to the next; this start is the process's first.
        (ModulesMgr.get(CpaModule::class.java) as CpaReporter).inited = false
        val link = "torterio://233xyx/detail?from=ad7"
        // The deep link arrives with the start, before any agreement.
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing may be reported to the CPA module before the protocol is agreed.
        assertEquals(emptyList<String>(), logs("TalkingDataAppCpa"))

        screen.get().protocolDialog()!!.requireView().findViewById<TextView>(R.id.tv_protocol_agree).performClick()
        val request = shadowOf(screen.get()).lastRequestedPermission
        // The answer reuses the request's own code and permissions, with both granted.
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        // The init line comes first, and the deep link kept from the start is reported after it.
        assertEquals(listOf("init ${LibBuildConfig.TD_APP_KEY} ${ChannelUtil.getChannel()}", "deep link $link"), logs("TalkingDataAppCpa"))

        ModulesMgr.get(ILoginModule::class.java).guestLogin()
        // The guest login finishes off the main thread, so the test polls until a third line
        // appears.
        waitFor { logs("TalkingDataAppCpa").size == 3 }
        assertEquals("login ${DeviceUtil.getANDROID_ID()}", logs("TalkingDataAppCpa").last())
        screen.pause().stop().destroy()
        // The signed-in guest is cleared so that later tests start signed out.
        MetaUserUtil.cleanCurrentUser()
    }

    @Test
    fun theTrackingSdkStartsOnceBothPermissionsAreGrantedAndHearsTheLogin() {
        (ModulesMgr.get(TrackingModule::class.java) as ReyunTrackingModule).initialized = false
        val app = RuntimeEnvironment.getApplication()
        // Phone state is granted ahead, so only storage stays undecided.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val first = start()
        first.get().protocolDialog()!!.requireView().findViewById<TextView>(R.id.tv_protocol_agree).performClick()
        // With storage denied, the tracking module logs nothing.
        first.get().onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals(emptyList<String>(), logs("ReyunTracking"))
        first.pause().stop().destroy()

        // Storage granted later, in the system settings: the next start starts it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The agreement is stored by now, and with both permissions granted this start initialises
        // the tracking module.
        val next = start()
        assertEquals(listOf("init ${LibBuildConfig.REYUN_APP_ID} ${ChannelUtil.getChannel()}"), logs("ReyunTracking"))

        ModulesMgr.get(ILoginModule::class.java).guestLogin()
        waitFor { logs("ReyunTracking").size == 2 }
        // The login line carries the UUID of the user that the guest login made.
        assertEquals("login ${ModulesMgr.get(ILoginModule::class.java).currentUserUUID}", logs("ReyunTracking").last())
        next.pause().stop().destroy()
        MetaUserUtil.cleanCurrentUser()
    }

    @Test
    fun exitClosesTheMainScreen() {
        val screen = start()
        val activity = screen.get()
        activity.protocolDialog()!!.requireView().findViewById<TextView>(R.id.tv_protocol_exit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Exit finishes the screen without storing an agreement.
        assertFalse(AppPrefs.isProtocolAgreed())
        screen.pause().stop().destroy()
    }
}
