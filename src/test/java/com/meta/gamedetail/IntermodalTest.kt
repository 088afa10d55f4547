/*
 * Covers the voucher and gift pack lists that IGameDetailModule.gotoIntermodalList opens for
 * "com.game8" and gid "8". openList fires the module call, builds the activity from the intent it
 * started, and waits until the RecyclerView lays out the expected number of rows; type 1 gives
 * vouchers and type 2 gift packs. The backend keeps claims in a map keyed by device. A claim made
 * on one screen therefore reaches the server but does not change a screen that was opened earlier.
 */
package com.meta.gamedetail

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.backend.BackendServer
import com.meta.common.utils.DeviceUtil
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.intermodal.IntermodalActivity
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IntermodalTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Opens the list through its entrance, IGameDetailModule.gotoIntermodalList, and waits for its rows. */
    private fun openList(type: Int, rows: Int): RecyclerView {
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IGameDetailModule::class.java).gotoIntermodalList(app, type, "com.game8", "8")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(IntermodalActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(IntermodalActivity::class.java, started).setup().get()
        var list: RecyclerView? = null
        // Rows are bound asynchronously, and the wait ends when exactly `rows` children are laid
        // out. If that count is never reached, the later assertions fail instead.
        waitFor { list = screen.findViewById(R.id.mRecyclerView); (list?.childCount ?: 0) == rows }
        return list!!
    }

    /**
     * Reads the text of view `id` in every laid-out row, top to bottom.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * total is always twice cut (for example 500 and 1000), and every voucher gets the same
     * endTime and priceType.
     */
    private fun voucher(propId: String, name: String, cut: Int) =
        mapOf("propId" to propId, "name" to name, "cut" to cut, "total" to cut * 2, "endTime" to 1_700_000_000L, "priceType" to 0)

    @Test
    fun theVoucherListClaimsAVoucherAndASecondClaimIsRefused() {
        backend.vouchers["8"] = listOf(voucher("v1", "Five off", 500), voucher("v2", "Ten off", 1000))
        // Both screens open before any claim, so both start with two unclaimed vouchers.
        val first = openList(1, 2)
        val second = openList(1, 2)
        assertEquals(listOf("Five off", "Ten off"), first.texts(R.id.game_voucherNameTv))
        assertEquals(listOf("领取", "领取"), first.texts(R.id.game_receiveTv))
        // The amount's digit takes its drawable's size; the name beside it has room.
        val row = first.getChildAt(0)
        val digit = row.findViewById<ViewGroup>(R.id.game_voucherNumBg).getChildAt(0)
        // The digit view's width is expected to equal its background's intrinsic width.
        assertEquals(digit.background.intrinsicWidth, digit.width)
        assertTrue(row.findViewById<View>(R.id.game_voucherNameTv).width > 0)

        Thread.sleep(650) // one tap per 600 ms across the app
        first.getChildAt(0).findViewById<TextView>(R.id.game_receiveTv).performClick()
        // After the claim the list re-sorts, and the claimed voucher moves after the unclaimed
        // one.
        waitFor { first.texts(R.id.game_voucherNameTv) == listOf("Ten off", "Five off") }
        assertEquals(listOf("领取", "已领取"), first.texts(R.id.game_receiveTv))
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())

        // The second screen still offers the voucher; the backend refuses the second claim.
        second.getChildAt(0).findViewById<TextView>(R.id.game_receiveTv).performClick()
        // A refused claim changes nothing on screen, so the test lets 1.5 s pass while the looper
        // keeps running.
        val until = System.currentTimeMillis() + 1_500
        waitFor { System.currentTimeMillis() > until }
        // The only toast is the first claim's success message; the refusal shows none.
        assertEquals(1, ShadowToast.shownToastCount())
        // Across all devices only one claim exists, for voucher v1.
        assertEquals(listOf("voucher:v1"), backend.claims.values.flatMap { it.keys })
        // The second screen still offers both vouchers.
        assertEquals(listOf("领取", "领取"), second.texts(R.id.game_receiveTv))
    }

    @Test
    fun theGiftPackListShowsTheClaimedCodeAndCopiesIt() {
        backend.giftPacks["8"] = listOf(
            mapOf("id" to 1, "gameId" to 8, "name" to "Starter pack", "description" to "100 gold", "codes" to listOf("AAA1")),
            mapOf("id" to 2, "gameId" to 8, "name" to "Deluxe pack", "description" to "500 gold", "codes" to listOf("BBB1"))
        )
        // Gift 2 is already claimed for this device with code BBB1, so only pack 1 offers 领取.
        backend.claims[DeviceUtil.getOnlyYou()] = mutableMapOf("gift:2" to "BBB1")
        val list = openList(2, 2)
        assertEquals(listOf("Starter pack", "Deluxe pack"), list.texts(R.id.tv_voucher_name))
        assertEquals(listOf("领取", "复制"), list.texts(R.id.tv_voucher_order_selector))
        assertEquals("兑换码：BBB1", list.texts(R.id.tv_recharge_voucher_number)[1])

        // Tapping 复制 on the claimed pack puts its code on the system clipboard and shows 复制成功.
        list.getChildAt(1).findViewById<TextView>(R.id.tv_voucher_order_selector).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("BBB1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
