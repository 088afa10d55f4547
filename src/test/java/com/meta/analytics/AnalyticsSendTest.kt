package com.meta.analytics

import android.os.Looper
import com.meta.backend.BackendServer
import com.meta.common.room.MetaDBHelper
import com.meta.config.LibBuildConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AnalyticsSendTest {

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

    /** Rows waiting in the database, read off the main thread as Room requires. */
    private fun stored(): Int {
        var count = 0
        thread { count = MetaDBHelper.getAnalyticsChainDao().getCount() }.join()
        return count
    }

    /** The kinds of this test's events that reached the backend (the start sends its own too). */
    private fun sent() = backend.analyticsEvents.map { it.asJsonObject["kind"].asString }.filter { it.startsWith("event_test_") }

    @Test
    fun eventsWaitInTheDatabaseThenGoOutOneBatchAtATime() {
        // Rows that the start left waiting go first.
        thread { MetaDBHelper.getAnalyticsChainDao().run { syncDeleteItems(findLimited(Long.MAX_VALUE)) } }.join()
        AnalyticsSendStrategy.apply {
            // Above the three events, so that a send loop an earlier start left running sends nothing yet.
            setCountLimit(4)
            setBatchSize(2)
            sendDelay = 60_000
            startupWindow = 0
        }
        Analytics.setSendStrategyEnable(true)

        // Off the main thread, where Room may be used; from the main thread events go out at once.
        thread {
            for (kind in listOf("event_test_a", "event_test_b", "event_test_c")) {
                Analytics.kind(Event(kind, "test")).put("n", kind.last().toString()).send()
            }
        }.join()
        assertEquals(0, sent().size)
        assertEquals(3, stored())

        // Three rows reach the limit: the check sends one batch, and the row left waits for the next.
        AnalyticsSendStrategy.setCountLimit(3).start()
        waitFor { stored() == 1 }
        assertEquals(listOf("event_test_a", "event_test_b"), sent())
        assertEquals(1, stored())
    }
}
