/*
 * Exercises the add-game search screen, opened through ICommunityModule.gotoAddGame from a
 * MainActivity caller. It runs against one BackendServer that the companion object starts before
 * the class's tests and seeds with three games. Typing fills the suggestion list; the IME search
 * action fills either the result list or the empty view. A tap on a result finishes the screen
 * with the result code and an extra under the key given to gotoAddGame. idleUntil pumps the main
 * looper until the lists show the expected rows.
 */
package com.meta.community

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.community.bean.ResultGameBean
import com.meta.community.search.AddGameActivity
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Add game: /community/addGameActivity suggests the names that hold the typed word, lists the games
 * found on search and hands the chosen one back to its caller; a search that finds none says so.
 */
@RunWith(RobolectricTestRunner::class)
class AddGameTest {

    /**
     * The server lives for the whole class, so both tests share the same three games.
     */
    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // fileSize 5242880 is 5 × 1024 × 1024 bytes, which the result row shows as 5.0M.
            fun game(id: Long, name: String, downloads: Long) = mapOf(
                "gameId" to id, "name" to name, "iconUrl" to "", "fileSize" to 5242880, "appDownCount" to downloads
            )
            // Two names contain the searched word and one does not, so the filters can be seen
            // working.
            backend.addGames += listOf(game(301, "星海争霸", 12345), game(302, "星海争霸2", 900), game(401, "钓鱼达人", 50))
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /**
     * Advances the looper 100 ms per round for up to 10 s of wall time, idles once more so pending
     * layout runs, then fails if the condition is still false.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    /**
     * Reads only the rows currently attached to the list; rows without the view are skipped.
     */
    private fun RecyclerView.texts(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** Opens the screen as a publish screen does, for a result under the key "game" with code 6. */
    private fun open(): AddGameActivity {
        val caller = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        // The request code 5, the result code 6 and the key "game" are what the assertions below
        // check.
        ModulesMgr.get(ICommunityModule::class.java).gotoAddGame(caller, 5, 6, "game", "星海争霸")
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(5, started.requestCode)
        return Robolectric.buildActivity(AddGameActivity::class.java, started.intent).setup().also { screens += it }.get()
    }

    @Test
    fun theChosenGameGoesBackToTheCaller() {
        val activity = open()
        val input = activity.findViewById<EditText>(R.id.et_search_content)
        input.setText("星海")
        val names = activity.findViewById<RecyclerView>(R.id.rv_relevancy)
        // Only the two names containing the typed word are suggested.
        idleUntil { names.texts(R.id.tv_text) == listOf("星海争霸", "星海争霸2") }

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = activity.findViewById<RecyclerView>(R.id.rv_result)
        idleUntil { results.texts(R.id.tv_game_name) == listOf("星海争霸", "星海争霸2") }
        // 12345 downloads are shown in units of ten thousand, as 1.2.
        assertEquals("5.0M · 1.2万下载", results.getChildAt(0).findViewById<TextView>(R.id.tv_article_count).text.toString())

        // Waits out the 600 ms tap throttle.
        Thread.sleep(650)
        results.getChildAt(0).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(6, shadowOf(activity).resultCode)
        val game = shadowOf(activity).resultIntent.getParcelableExtra<ResultGameBean>("game")!!
        // The extra carries the first game's id, name and size back to the caller.
        assertEquals(listOf<Any?>(301L, "星海争霸", 5242880L), listOf(game.gameId, game.gameName, game.fileSize))
    }

    @Test
    fun aSearchThatFindsNoGameShowsTheEmptyText() {
        val activity = open()
        val input = activity.findViewById<EditText>(R.id.et_search_content)
        input.setText("赛车")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // No seeded game matches this word.
        val empty = activity.findViewById<View>(R.id.ll_search_empty)
        idleUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_search).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_played_list).visibility)
    }
}
