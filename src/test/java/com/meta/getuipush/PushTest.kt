/*
 * Checks GeTui push handling through PushManager in three parts: binding the client id on the
 * backend, turning a message into a notification whose tap opens its route, and event messages
 * that change state without notifying. start() lets the delayed start tasks run, so the install's
 * client id is bound before any test body. push() hands a JSON payload to deliverMessage as if the
 * SDK had received it. cleanUp closes screens, clears the logged-in user and stops the server.
 */
package com.meta.getuipush

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.box.classify.classify.ClassifyDetailActivity
import com.meta.common.utils.DeviceUtil
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IRecommendModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** GeTui push through the SDK stand-in: the client id's binding, a message's notification and its tap, event messages. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // initPush is a start task: it runs after the splash delay and gets the install's client id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // A binding on the server shows that initPush has run.
        waitFor { backend.pushClientIds.isNotEmpty() }
    }

    @After
    fun cleanUp() {
        screens.forEach { it.pause().stop().destroy() }
        MetaUserUtil.cleanCurrentUser()
        backend.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // idleFor also moves the looper's clock forward 100 ms each round, so delayed work
            // fires as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * The value the backend should hold for a binding: "getui," followed by the client id saved in
     * the getui_push preferences.
     */
    private fun bound() = "getui," + app.getSharedPreferences("getui_push", Context.MODE_PRIVATE).getString("cid", null)

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Every message uses task id t1, and the fields become the payload JSON. Each call here is
     * asserted to return true.
     */
    private fun push(vararg fields: Pair<String, Any>) = PushManager.getInstance().deliverMessage("t1", Gson().toJson(mapOf(*fields)))

    @Test
    fun theClientIdIsBoundAndAMessagesNotificationOpensItsRoute() {
        // Before login, only the install's binding exists.
        assertEquals(listOf(bound()), backend.pushClientIds.values.toList())
        // A guest login binds the same client id again, this time under the guest's uuId.
        ModulesMgr.get(ILoginModule::class.java).guestLogin()
        waitFor { backend.pushClientIds.size == 2 }
        assertEquals(bound(), backend.pushClientIds[backend.guests.getValue(DeviceUtil.getOnlyYou())["uuId"]])

        // The tap's JSON names the route /classify/detail.
        val click = """{"action":"/classify/detail","fromNotification":true,"global_task_id":"g7"}"""
        assertTrue(push("msgId" to "m1", "global_task_id" to "g7", "title" to "Star Farm is online", "content" to "Play it now", "isWifiShow" to "0", "clickIntent" to click))
        // The second message has no clickIntent and sets its own notifyId.
        assertTrue(push("msgId" to "m2", "global_task_id" to "g8", "title" to "Sea Race", "content" to "New season", "isWifiShow" to "0", "notifyId" to 8))
        // Sorting by title keeps the check independent of the order in which notifications were
        // posted.
        val shown = notifications().sortedBy { it.extras.getString(Notification.EXTRA_TITLE) }
        assertEquals(listOf("Sea Race", "Star Farm is online"), shown.map { it.extras.getString(Notification.EXTRA_TITLE) })
        assertEquals("Play it now", shown[1].extras.getString(Notification.EXTRA_TEXT))

        // The tap opens the home screen with the message's push_json, and the home screen opens the route it names.
        val screen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(shown[1].contentIntent).savedIntent).setup()
        screens += screen
        // Drains every intent started so far, stopping when the queue returns null.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), ClassifyDetailActivity::class.java.name in started)
    }

    @Test
    fun anEventMessageShowsNoNotificationAndAnUnknownKindIsIgnored() {
        val recommend = ModulesMgr.get(IRecommendModule::class.java)
        // Kind 9 is not handled, so the unread count stays 0.
        assertTrue(push("msgId" to "m3", "title" to "Unknown", "eventKind" to 9, "eventData" to 7))
        assertEquals(0, recommend.getMessageNum())
        // Kind 3 sets the unread count to its eventData, 5.
        assertTrue(push("msgId" to "m4", "title" to "Unread", "eventKind" to 3, "eventData" to 5))
        assertEquals(5, recommend.getMessageNum())
        assertTrue(notifications().isEmpty())
    }
}
