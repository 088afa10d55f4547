/*
 * Tests the game detail screens that the detail module opens, each against its own local backend.
 * openDetail seeds two games (gid 7 and 8), calls gotoDetail with the tapped info, and builds the
 * activity type the test names from the captured intent. The tests cover phone validation and
 * booking in the subscribe dialog, listing, claiming and copying gift codes, a first-tap analytics
 * event on the older screen's bottom button, and that screen's title and back button.
 */
package com.meta.gamedetail

import android.app.Activity
import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.meta.backend.BackendServer
import com.meta.common.record.ResIdBean
import com.meta.config.LibBuildConfig
import com.meta.gamedetail.mv.GameDetailActivityLegacy
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.pojos.TorteRioInfo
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

/** The detail screen's subscribe dialog, its gift codes, and the older screen's bottom button. */
@RunWith(RobolectricTestRunner::class)
class DetailBookingGiftTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Unlike the other tests' helpers, this one does not assert on timeout; callers assert
     * afterward.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A tap on a throttled button (one tap per 600 ms across the app). */
    private fun tap(view: View) {
        // 650 ms clears the 600 ms throttle, so the tap is not dropped.
        Thread.sleep(650)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private inline fun <reified A : Activity> openDetail(tapped: TorteRioInfo): A {
        // Both games are seeded on every call, so any test can open either one.
        backend.detailGames += mapOf("gid" to 7L, "name" to "Star Farm", "packageName" to "com.game7")
        backend.detailGames += mapOf("gid" to 8L, "name" to "Sea Race", "packageName" to "com.game8")
        val app = RuntimeEnvironment.getApplication()
        ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(app, tapped, ResIdBean.newInstance())
        // The captured intent is built into whichever activity type the caller names.
        return Robolectric.buildActivity(A::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun bookingAsksForAPhoneNumberAndBooksWithElevenDigits() {
        // Game 8 starts with 4 bookings, so a successful booking shows 5.
        backend.bookings["8"] = 4
        val screen = openDetail<GameDetailCompatActivity>(TorteRioInfo().apply { gid = 8 })
        val bookings = screen.findViewById<TextView>(R.id.tv_booking_count)
        // Waits for the booking count to load before the dialog is opened.
        waitFor { bookings.text.isNotEmpty() }
        screen.findViewById<View>(R.id.btn_subscribe).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The only DialogFragment is the subscribe dialog that the tap opened.
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        val phone = dialog.findViewById<EditText>(R.id.et_phone)

        // Seven digits are refused with a toast, and the backend count stays at 4.
        phone.setText("1380013")
        tap(dialog.findViewById(R.id.btn_subscribe))
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertEquals(4, backend.bookings["8"])

        // Eleven digits are accepted: the count goes from 4 to 5, the phone is stored, and the
        // button reads 已预约.
        phone.setText("13800138000")
        tap(dialog.findViewById(R.id.btn_subscribe))
        waitFor { bookings.text.toString() == "5人预约" }
        assertEquals("5人预约", bookings.text.toString())
        assertEquals("13800138000", backend.bookingPhones["8"])
        assertEquals("已预约", screen.findViewById<TextView>(R.id.btn_subscribe).text.toString())
    }

    @Test
    fun theBriefListsTheGiftCodesAndAClaimedCodeIsShownAndCopied() {
        // The second pack holds two codes; a claim from it should hand out the first, BOAT-1.
        backend.giftPacks["8"] = listOf(
            mapOf("id" to 1, "gameId" to 8, "name" to "Starter pack", "codes" to listOf("SEA-1")),
            mapOf("id" to 2, "gameId" to 8, "name" to "Boat pack", "codes" to listOf("BOAT-1", "BOAT-2"))
        )
        val screen = openDetail<GameDetailCompatActivity>(TorteRioInfo().apply { gid = 8 })
        var gifts: RecyclerView? = null
        // The list is looked up inside the wait because it may appear only after loading; the wait
        // lasts until both packs are shown.
        waitFor { gifts = screen.findViewById(R.id.rv_gift_code); gifts?.childCount == 2 }
        val row = gifts!!.getChildAt(1)
        assertEquals("Boat pack", row.findViewById<TextView>(R.id.tv_gift_name).text.toString())

        tap(row.findViewById(R.id.tv_gift_recive))
        // A lambda that fetches the row again on each call, because claiming can rebind the row.
        val code = { gifts!!.getChildAt(1).findViewById<TextView>(R.id.tv_gift_code) }
        waitFor { code().visibility == View.VISIBLE }
        assertEquals("BOAT-1", code().text.toString())
        // Tapping the row with a shown code copies it to the clipboard.
        tap(gifts!!.getChildAt(1))
        val clipboard = screen.getSystemService(ClipboardManager::class.java)
        assertEquals("BOAT-1", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theOlderScreensBottomButtonReportsAGamesFirstTapOnce() {
        // Opened by package name with no gid; the backend has no game for it.
        val screen = openDetail<GameDetailActivityLegacy>(TorteRioInfo().apply { packageName = "com.bottom.tap"; name = "Tap Game" })
        val button = screen.findViewById<View>(R.id.btn_start)
        button.performClick()
        // A second tap straight after the first must not add a second event.
        button.performClick()
        val firstTaps = {
            backend.analyticsEvents.map { it.asJsonObject }.filter { it["kind"].asString == "event_first_click_game_bottom_button" }
        }
        waitFor { firstTaps().isNotEmpty() }
        // After the first event arrives, 300 ms more gives any duplicate time to reach the backend
        // before the exact check.
        Thread.sleep(300)
        assertEquals(listOf("com.bottom.tap"), firstTaps().map { it["packageName"].asString })
    }

    @Test
    fun theOlderScreensTitleBarNamesTheGameAndItsBackClosesIt() {
        val screen = openDetail<GameDetailActivityLegacy>(TorteRioInfo().apply { packageName = "com.local.game"; name = "Local Game" })
        val title = screen.findViewById<TextView>(R.id.mTvTitle)
        // Waits for the title to be filled before it is compared.
        waitFor { title.text.isNotEmpty() }
        assertEquals("Local Game", title.text.toString())
        screen.findViewById<View>(R.id.mImBack).performClick()
        // The back button finishes the activity.
        assertTrue(screen.isFinishing)
    }
}
