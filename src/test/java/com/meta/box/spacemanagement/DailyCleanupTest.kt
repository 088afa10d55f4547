/*
 * Seeds the Room table of downloads with unfinished entries of chosen ages and fakes the free
 * space of the data directory with ShadowStatFs. It then calls startAutoClear through
 * IDeleteModule twice on the same day. The first call should delete only the stale entries, and
 * the second, despite a new stale entry, should delete nothing. Only rows whose package starts
 * with com.clean are compared, and the test deletes them at its end.
 */
package com.meta.box.spacemanagement

import android.os.Environment
import android.os.Looper
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.workspace.IDeleteModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** MainManager.init (IDeleteModule.startAutoClear, which each download start calls): the clean-up runs once a day. */
@RunWith(RobolectricTestRunner::class)
class DailyCleanupTest {

    /**
     * Idles without moving the clock and sleeps 20 ms of real time per round, for up to 10 s; it
     * does not fail on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private val dao get() = MetaDBHelper.torteRioInfoDao

    /**
     * Runs the DAO off the main thread. The filter ignores rows from elsewhere, and sorting makes
     * the list comparable regardless of row order.
     */
    private fun pkgs() = runBlocking(Dispatchers.IO) { dao.getAll().map { it.packageName }.filter { it.startsWith("com.clean") }.sorted() }

    /** A download that stopped [days] days ago and never installed. */
    private fun download(pkg: String, days: Int) =
        TorteRioInfoEntity(packageName = pkg, installed = false, updateTimestamp = System.currentTimeMillis() - days * 86_400_000L - 60_000)

    @Test
    fun staleDownloadsAreCleanedOnceADay() {
        // 3 GB free: only the rough clean-up (unfinished downloads older than a day) runs.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 750_000, 750_000)
        runBlocking(Dispatchers.IO) { dao.insertItems(download("com.clean1", 2), download("com.clean2", 3), download("com.clean3", 0)) }

        ModulesMgr.get(IDeleteModule::class.java).startAutoClear("com.clean2")
        // com.clean1, two days stale, goes. com.clean2 is older but is the package passed in, so
        // it stays. com.clean3 is under a day old and stays.
        waitFor { pkgs() == listOf("com.clean2", "com.clean3") }
        assertEquals(listOf("com.clean2", "com.clean3"), pkgs())

        // The same day, a second download start cleans nothing.
        runBlocking(Dispatchers.IO) { dao.insertItems(download("com.clean4", 2)) }
        ModulesMgr.get(IDeleteModule::class.java).startAutoClear(null)
        // Nothing is expected to change, so the test sleeps and idles instead of waiting for a
        // condition.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("com.clean2", "com.clean3", "com.clean4"), pkgs())
        // Removes the rows this test inserted.
        runBlocking(Dispatchers.IO) { dao.getAll().filter { it.packageName.startsWith("com.clean") }.forEach { dao.deleteItem(it) } }
    }
}
