package com.meta.lock

import android.os.Looper
import com.meta.backend.BackendServer
import com.meta.common.room.bean.LockEvent
import com.meta.config.LibBuildConfig
import com.meta.lock.controller.LockController
import com.meta.lock.utils.LockDBUtil
import com.meta.lock.utils.LockUtil
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockConfigTest {

    private val backend = BackendServer.start().also { LibBuildConfig.setBackend(it.baseUrl()) }

    @After
    fun stopBackend() = backend.stop()

    /** The stored hit flag of a lock key, read off the main thread as Room requires. */
    private fun hit(key: String): Int? = runBlocking(Dispatchers.IO) { LockDBUtil.getLockInfoByKey(key)?.isHit }

    @Test
    fun eachRequestedKeyIsStoredWithTheBackendsAnswer() {
        backend.lockHits[LockUtil.KEY_LOCK_RANK_TAB] = 1
        // LockController.init, a low-priority start task, waits for the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        thread {
            runBlocking {
                LockController.updateLock("${LockUtil.KEY_LOCK_RANK_TAB},${LockUtil.KEY_LOCK_NPS_URL}", LockEvent.ON_RESUME)
            }
        }.join()

        val deadline = System.currentTimeMillis() + 10_000
        while (hit(LockUtil.KEY_LOCK_RANK_TAB) != 1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, hit(LockUtil.KEY_LOCK_RANK_TAB))
        assertEquals(0, hit(LockUtil.KEY_LOCK_NPS_URL))
    }
}
