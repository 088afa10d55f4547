/*
 * Drives ModHelper against a local BackendServer that is shared by the whole class. The first case
 * serves two zipped mod files and a list that gives their URLs. It requests the list, passes the
 * JSON to handleModJson, and pumps the main looper until both files are on disk and ModStore holds
 * the mod JSON. The second case empties the list and expects the request to fail with nothing
 * stored. The base URL goes into LibBuildConfig before any helper is created, so every request
 * reaches this backend.
 */
package app.mod

import android.os.Looper
import app.mod.events.ModStore
import com.meta.backend.BackendServer
import com.meta.config.LibBuildConfig
import com.meta.modfunc.bean.ModBean
import com.meta.net.http.SimpleCallback
import com.meta.net.http.exception.HttpBaseException
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The mods: ModHelper loads the mod list from the backend and writes each mod's file under
 * files/mods/<version>/. Nothing in the app starts ModHelper, so the test calls it as its
 * caller would: the list, then handleModJson with it.
 */
@RunWith(RobolectricTestRunner::class)
class ModHelperTest {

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

    /**
     * Builds a zip with one entry in memory, so each mod has known bytes to compare after the
     * download.
     */
    private fun zip(text: String): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("mod.txt")); it.write(text.toByteArray()) }
    }.toByteArray()

    /** Asks for the mod list; the answer (json or failure) once the main looper has it. */
    private fun requestModList(helper: ModHelper): Pair<String?, HttpBaseException?> {
        var answer: Pair<String?, HttpBaseException?>? = null
        helper.requestModList(object : SimpleCallback<String>() {
            override fun onSuccess(json: String?) { answer = json to null }
            override fun onFailed(e: HttpBaseException) { answer = null to e }
        })
        // The callback arrives through the main looper, so waitFor pumps it. waitFor fails the
        // test after 10 s, so the !! below is only reached once an answer came.
        waitFor { answer != null }
        return answer!!
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Failing here on a timeout keeps callers from going on with a half-finished state.
        assertTrue(condition())
    }

    @Test
    fun theModListFromTheBackendIsDownloadedIntoTheModsFolder() {
        val version = LibBuildConfig.META_VERSION_CODE
        val files = mapOf("alpha" to zip("alpha mod"), "beta" to zip("beta mod"))
        files.forEach { (name, bytes) ->
            backend.files["cdn/game_mods_${version}_$name"] = bytes
            backend.mods += mapOf("modName" to name, "modUrl" to "${backend.baseUrl()}cdn/game_mods_${version}_$name", "modSig" to "sig-$name")
        }
        val helper = ModHelper.create()

        val (json, error) = requestModList(helper)
        assertEquals(null, error)
        helper.handleModJson(json)

        // This waits for both the two files and the saved mod JSON before reading them back.
        waitFor { helper.matchesModFileCount(2) && ModStore.instance.modJson.isNotEmpty() }
        val stored = helper.parseModBeans(ModStore.instance.modJson)!!
        assertEquals(listOf("alpha", "beta"), stored.map(ModBean::modName))
        stored.forEach {
            // With version V, alpha must end at .../mods/V/alpha.zip and hold exactly the bytes
            // that were served.
            assertTrue(it.modPath, it.modPath.endsWith("/mods/$version/${it.modName}.zip"))
            assertArrayEquals(files[it.modName], File(it.modPath).readBytes())
        }
        assertTrue(helper.hasEnoughModFiles())
    }

    @Test
    fun anEmptyModListFailsTheRequestAndWritesNothing() {
        // The backend lives for the whole class, so this clears any mods the other case added.
        // That keeps the result independent of test order.
        backend.mods.clear()
        val helper = ModHelper.create()

        val (json, error) = requestModList(helper)

        assertEquals(null, json)
        // The empty list reaches the caller as an HttpBaseException, and the raw body [] appears
        // in its cause's message.
        assertEquals("http isn't success:[]", error!!.cause!!.message)
        assertEquals("", ModStore.instance.modJson)
        assertTrue(!helper.isReady())
    }
}
