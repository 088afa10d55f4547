package com.meta.home.setting

import android.Manifest
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.home.analytics.AppPrefs
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.mmkv.MetaKV
import com.meta.config.LibBuildConfig
import com.meta.home.R
import com.meta.home.protocol.PersonalProtocolSpan
import com.meta.home.protocol.UserProtocolSpan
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
import org.robolectric.Shadows.shadowOf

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

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun MainActivity.protocolDialog() =
        supportFragmentManager.fragments.filterIsInstance<SimpleDialogFragment>().singleOrNull()

    @Test
    fun agreeStoresTheAgreementAndAsksForThePermissions() {
        val screen = start()
        val activity = screen.get()
        val dialog = activity.protocolDialog()!!
        val content = dialog.requireView().findViewById<TextView>(R.id.tv_protocol_content)
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(listOf(UserProtocolSpan::class.java, PersonalProtocolSpan::class.java), links.map { it.javaClass })
        // A link leaves the dialog open.
        links[0].onClick(content)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isAdded)

        dialog.requireView().findViewById<TextView>(R.id.tv_protocol_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppPrefs.isProtocolAgreed())
        assertFalse(dialog.isAdded)
        assertFalse(activity.isFinishing)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        screen.pause().stop().destroy()

        // The next start goes straight to the main screen.
        val again = start()
        assertEquals(null, again.get().protocolDialog())
        again.pause().stop().destroy()
    }

    @Test
    fun exitClosesTheMainScreen() {
        val screen = start()
        val activity = screen.get()
        activity.protocolDialog()!!.requireView().findViewById<TextView>(R.id.tv_protocol_exit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertFalse(AppPrefs.isProtocolAgreed())
        screen.pause().stop().destroy()
    }
}
