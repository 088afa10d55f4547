/*
 * Plays the game side of a Messenger exchange with RealNameService. The service is created and
 * bound through Robolectric, and two messages are sent to it: get-info and show-dialog. Each
 * message carries replyTo set to a client Messenger on the main looper, which records each reply's
 * what together with a copy of its data. The backend holds one real-name record under the key
 * "u7/com.game61". The get-info reply is checked for its result code, verify status and age. The
 * dialog request starts MetaDialogActivity, which is built from the application's next started
 * intent, and tapping its left button must send a click reply.
 */
package com.meta.metaxsdk

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.widget.TextView
import com.meta.backend.BackendServer
import com.meta.config.LibBuildConfig
import com.meta.metaxsdk.service.RealNameService
import com.meta.metaxsdk.ui.act.MetaDialogActivity
import com.meta.realname.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A game in another process asks the app's real-name service, which answers it or shows the dialog it asked for. */
@RunWith(RobolectricTestRunner::class)
class RealNameServiceTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Filled only when the main looper runs, through waitFor or idle, so the test reads it between
     * those calls.
     */
    private val replies = ArrayList<Pair<Int, Bundle>>()
    /**
     * The data is copied because a Message is recycled after it has been handled.
     */
    private val client = Messenger(Handler(Looper.getMainLooper()) { replies += it.what to Bundle(it.data); true })

    /**
     * Only Int and String extras are supported; any other type fails at the cast to String.
     */
    private fun ask(service: Messenger, what: Int, vararg extras: Pair<String, Any>) {
        service.send(Message.obtain(null, what).apply {
            replyTo = client
            data = Bundle().apply { extras.forEach { (key, value) -> if (value is Int) putInt(key, value) else putString(key, value as String) } }
        })
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Unlike the other helpers, this one asserts the condition once the deadline is reached.
        assertTrue(condition())
    }

    @Test
    fun aGameGetsTheUsersRealNameAndTheButtonTappedInTheDialogItAskedFor() {
        // The key is the id and package name that the request below sends, joined by "/".
        backend.realNames["u7/com.game61"] = mapOf("realName" to "李四", "cardNo" to "110101200001010011", "age" to 26)
        // MetaX is set up by the start task after the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Only create runs, and the binder returned by onBind is wrapped so that messages can be
        // sent to it directly.
        val service = Messenger(Robolectric.buildService(RealNameService::class.java).create().get().onBind(null))

        ask(service, RealNameService.SERVICE_WHAT_GET_INFO, "extra_string_id" to "u7", "extra_string_pkg_name" to "com.game61")
        waitFor { replies.isNotEmpty() }
        // The reply is removed so that the next waitFor waits for a new one.
        val (what, info) = replies.removeAt(0)
        assertEquals(RealNameService.CLIENT_WHAT_PROVIDE_INFO, what)
        // The age of 26 is the age held in the backend's record; 200 and 1 are the result code and
        // verify status this record must yield.
        assertEquals(listOf(200, 1, 26), listOf(info.getInt("resultCode"), info.getInt("verifyStatus"), info.getInt("age")))

        // The quit confirmation for a player without a real name.
        ask(service, RealNameService.SERVICE_WHAT_SHOW_DIALOG, "extra_int_type" to 3, "extra_int_reason" to 2, "extra_string_pkg_name" to "com.game61")
        // The idle delivers the message. The service starts the dialog screen, so its intent is
        // read from the application's shadow.
        shadowOf(Looper.getMainLooper()).idle()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(MetaDialogActivity::class.java, app.nextStartedActivity).setup()
        val dialog = screen.get()
        assertEquals("确定要退出游戏吗？", dialog.findViewById<TextView>(R.id.tvRealNameContent).text.toString())
        assertEquals("去实名认证", dialog.findViewById<TextView>(R.id.tvRealNameRight).text.toString())
        dialog.findViewById<TextView>(R.id.tvRealNameLeft).performClick()
        waitFor { replies.isNotEmpty() }
        val (clickWhat, click) = replies.removeAt(0)
        assertEquals(RealNameService.CLIENT_WHAT_DIALOG_CLICK, clickWhat)
        // The click reply sends back the request's type 3 and reason 2, together with the left
        // button's position.
        assertEquals(listOf(3, MetaX.BTN_POS_LEFT, 2), listOf(click.getInt("extra_int_type"), click.getInt("extra_int_btn_pos"), click.getInt("extra_int_reason")))
        assertTrue(dialog.isFinishing)
        // Later tests share the activity stack.
        screen.pause().stop().destroy()
    }
}
