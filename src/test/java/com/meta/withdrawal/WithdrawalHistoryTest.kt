/*
 * Tests the withdrawal history screen against a local BackendServer. JUnit builds a new instance
 * for each test, so each test starts its own server and points the config at it. openHistory calls
 * the withdrawal module's gotoWithdrawalHistory with CASH and builds the screen from the intent
 * the application started. The first test seeds three orders and expects only the CASH amounts to
 * be listed, in order. The second stops the server before opening the screen and expects the
 * failure message.
 */
package com.meta.withdrawal

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.backend.BackendServer
import com.meta.common.utils.DeviceUtil
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.withdrawal.IWithdrawalModule
import com.meta.withdrawal.mv.WithdrawalHistoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** IWithdrawalModule.gotoWithdrawalHistory (the web page's openWithdrawHistory): the user's cash orders of one currency. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalHistoryTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    /**
     * Null until openHistory runs; stop() uses safe calls so the teardown still works if it never
     * did.
     */
    private var controller: ActivityController<WithdrawalHistoryActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /**
     * Unlike open() in the web test, this does not assert: after 10 s it simply returns and the
     * assertion that follows reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun openHistory(): WithdrawalHistoryActivity {
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IWithdrawalModule::class.java).gotoWithdrawalHistory(app, IWithdrawalModule.CASH)
        // The intent is read straight away, so the module must have started the screen within
        // gotoWithdrawalHistory.
        controller = Robolectric.buildActivity(WithdrawalHistoryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return controller!!.get()
    }

    /**
     * Every order has the same state_desc; only the type, amount and date vary.
     */
    private fun order(type: String, amount: String, time: String) =
        mapOf("currency_type" to type, "amount" to amount, "create_time" to time, "state_desc" to "已到账")

    @Test
    fun theHistoryListsTheCashOrdersOfItsCurrency() {
        // The orders are keyed by what DeviceUtil.getOnlyYou() returns in this process.
        backend.cashOrderHistory[DeviceUtil.getOnlyYou()] = listOf(
            order("CASH", "0.30", "2026-12-01"), order("GOLD", "100", "2026-12-02"), order("CASH", "1.00", "2026-12-03")
        )
        val list = openHistory().findViewById<RecyclerView>(R.id.rv_withdrawal_history)
        // Three orders are seeded; dropping the single GOLD one leaves 2 rows to wait for.
        waitFor { list.childCount == 2 }
        // Both amounts come back in seeded order: 0.30 from the first order, then 1.00 from the
        // third.
        assertEquals(listOf("0.30", "1.00"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_withdrawal_amount).text.toString()
        })
    }

    @Test
    fun aFailedRequestSaysSo() {
        // Stopped before the screen opens, so its request finds no server.
        backend.stop()
        val empty = openHistory().findViewById<TextView>(R.id.tv_withdrawal_empty)
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals("加载失败，请稍后重试", empty.text.toString())
    }
}
