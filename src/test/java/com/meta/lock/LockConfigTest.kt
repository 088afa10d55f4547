/*
 * Checks the lock flow of the rank-tab key against a local backend. The backend is set to answer
 * with a zero resume interval, a tabs param and a location permission. The start stores the
 * interval and the params in Room and asks for fine location. A pause and resume then sends a lock
 * request for ON_RESUME. Granting the permission with a known GPS fix sends the last keys and
 * event again together with the coordinates. db reads Room on the IO dispatcher, and waitFor polls
 * the main looper without asserting.
 */
package com.meta.lock

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.common.room.bean.LockEvent
import com.meta.config.LibBuildConfig
import com.meta.lock.controller.LockController
import com.meta.lock.utils.LockDBUtil
import com.meta.lock.utils.LockUtil
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockConfigTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    /** Reads Room off the main thread, as Room requires. */
    private fun <T> db(read: suspend () -> T): T = runBlocking(Dispatchers.IO) { read() }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aResumeAsksForItsLocksAndAGrantedLocationAsksAgainWithIt() {
        // cds maps an event's value to an interval, so the resume interval answered for this key
        // is 0.
        backend.lock(LockUtil.KEY_LOCK_RANK_TAB).cds[LockEvent.ON_RESUME.value] = 0L
        // The start later stores this as the key's params, which are read back as the map
        // {tabs=[8]}.
        backend.lock(LockUtil.KEY_LOCK_RANK_TAB).params["tabs"] = "[8]"
        backend.lockPermissions += LockUtil.LOCK_PERMISSION_LOCATION
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The start's answer stores the params and resume interval and asks for the missing permission
        // (LockController.init, a low-priority start task, waits for the splash delay).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // lastRequestedPermission stays null until the screen calls requestPermissions.
        waitFor { shadowOf(screen.get()).lastRequestedPermission != null }
        val asked = shadowOf(screen.get()).lastRequestedPermission
        // Only fine location is expected in the request, as the single entry in the list.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        waitFor { db { LockDBUtil.getLockEventByKeyAndEvent(LockUtil.KEY_LOCK_RANK_TAB, LockEvent.ON_RESUME.value) } != null }
        assertEquals(mapOf("tabs" to "[8]"), db { LockController.getParams(LockUtil.KEY_LOCK_RANK_TAB) })

        // Pausing and resuming makes the screen go through onResume again, which is what sends the
        // ON_RESUME request.
        screen.pause().resume()
        waitFor { backend.lockRequests.any { it["event"] == LockEvent.ON_RESUME.value } }
        // Uses the last ON_RESUME request, whose keys must be the rank-tab key alone.
        assertEquals(LockUtil.KEY_LOCK_RANK_TAB, backend.lockRequests.last { it["event"] == LockEvent.ON_RESUME.value }["keys"])

        val app = RuntimeEnvironment.getApplication()
        // The grant is made on the application before the result callback, so a permission check
        // made after the callback finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With 30.5 and 114.25 here, the request below is matched on the strings "30.5" and
        // "114.25".
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.5
            longitude = 114.25
        })
        // The location asks again for the keys and event of the last request (the resume's).
        val last = listOf(LockController.lastKeys, LockController.lastEvent)
        // Hands the granted result straight to the screen, with the request code and permissions
        // taken from the recorded request.
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // One lambda serves both the wait and the assert. It matches a request whose keys, event,
        // latitude and longitude equal last followed by the two coordinate strings.
        val askedAgain = { backend.lockRequests.any { listOf(it["keys"], it["event"], it["latitude"], it["longitude"]) == last + listOf("30.5", "114.25") } }
        waitFor(askedAgain)
        assertTrue(askedAgain())
    }
}
