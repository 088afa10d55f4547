package com.meta.home

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.home.analytics.AppPrefs
import app.home.analytics.ToggleConfig
import com.google.gson.Gson
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeVoucherModule
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The "vouchers granted" popup on 首页: a pushed grant shows its vouchers, and "use" opens the game's detail. */
@RunWith(RobolectricTestRunner::class)
class VoucherPopupTest {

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

    private var screen: ActivityController<MainActivity>? = null

    @After
    fun reset() {
        // ActivityManager's stack is static: the screen leaves it as it closes.
        screen?.pause()?.stop()?.destroy()
        ToggleControl.setLocalConfig(ToggleConfig.homeOfferVoucher, false)
        ToggleControl.setIsLocalConfig(false)
    }

    private fun voucher(gid: Int, name: String, cut: Int, total: Int) = mapOf(
        "gid" to gid, "name" to name, "cut" to cut, "total" to total, "jumpUrl" to "game/$gid", "iconUrl" to ""
    )

    @Test
    fun aPushedGrantShowsItsVouchersAndUseOpensTheGameDetail() {
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig(ToggleConfig.homeOfferVoucher, true)
        // Agreed at an earlier start, so that the protocol dialog is not the screen's dialog.
        AppPrefs.setProtocolAgreed()
        // The start's deferred tasks (ActivityManager, which DialogManager asks for the top screen) run after the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen!!.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Opening 首页 is reported to the MQ.
        assertEquals(listOf("TAG_APP_START_GO_TO_THE_HOME_PAGE_EVENT"), backend.mqEvents.map { it["tag"] })

        // The push hands the grant (event kind 4) to the module.
        val grant = mapOf("giveTime" to 1L, "vouchers" to listOf(voucher(7, "Star Farm", 500, 1999), voucher(8, "Sea Race", 1250, 0)))
        ModulesMgr.get(IHomeVoucherModule::class.java).handleHomeReceiveMsg(Gson().toJson(grant))
        shadowOf(Looper.getMainLooper()).idle()

        val popup = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val list = popup.requireView().findViewById<RecyclerView>(R.id.voucher_list_view)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun text(row: Int, id: Int) = rows[row].findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Star Farm", "Sea Race"), rows.indices.map { text(it, R.id.tv_voucher_name) })
        assertEquals(listOf("5", "12.5"), rows.indices.map { text(it, R.id.tv_voucher_value) })
        assertEquals("满19元可用", text(0, R.id.tv_voucher_use_condition))

        rows[0].findViewById<android.view.View>(R.id.voucherLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GameDetailCompatActivity::class.java.name, started.component!!.className)
        assertEquals(7L, started.getLongExtra("key_game_id", 0))
    }
}
