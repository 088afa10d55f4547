/*
 * Exercises the main screen's search tab and the native search page against a local backend seeded
 * once per class with three categories, two hot words and three games to match by name.
 * openSearchTab and openSearch build the screens and wait through idleUntil, which mixes looper
 * idling with real sleeps because backend replies arrive from other threads. Tests then click
 * categories, scroll, type words and press search, checking both the texts shown and the requests
 * the backend recorded. registerProvider swaps a proxy into ARouter's Warehouse tables so a game
 * click can be observed, and returns a lambda that puts the index entry back. resetToggles turns
 * local toggle config off after each test.
 */
package com.meta.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.meta.analytics.libra.ToggleControl
import com.meta.backend.BackendServer
import com.meta.box.MainActivity
import com.meta.config.LibBuildConfig
import com.meta.pojos.TorteRioInfo
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.searchtab.NewSearchTabFragment
import com.meta.searchtab.adapter.SearchOnePageRvAdapter
import java.lang.reflect.Proxy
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
import org.robolectric.shadows.ShadowToast

/**
 * 搜索 (bottom tab 9): the categories and their games, the hot-search hint, and the native search
 * page (control_search_web off) with hot words, related words and the games matched by name.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            // Category games carry displayName while the searchable games below carry appName;
            // each package name is built from the id.
            fun tabGame(id: Int, name: String) = mapOf("id" to id, "displayName" to name, "packageName" to "com.game$id", "iconUrl" to "")
            backend.searchAreas += mapOf("tagId" to "11", "tagName" to "动作", "games" to listOf(tabGame(1, "街头格斗"), tabGame(2, "忍者")))
            backend.searchAreas += mapOf("tagId" to "12", "tagName" to "休闲", "games" to listOf(tabGame(3, "消消乐"), tabGame(4, "钓鱼")))
            // 25 games: BaseArea gives the first 20, the next page the last 5.
            backend.searchAreas += mapOf("tagId" to "13", "tagName" to "益智", "games" to (1..25).map { tabGame(100 + it, "益智$it") })
            // The hint test accepts either of these words, and the search page must list them in
            // this order.
            backend.searchWords += listOf("王者", "跑酷")
            fun game(id: Int, name: String) = mapOf("id" to id, "appName" to name, "packageName" to "com.game$id", "iconUrl" to "")
            // The search tests expect only the first two back for 王者 and none at all for 赛车.
            backend.searchGames += listOf(game(5, "王者荣耀"), game(6, "王者战场"), game(7, "城市跑酷"))
            // Set after seeding, so the app only ever reaches a backend that already holds the
            // data.
            LibBuildConfig.setBackend(backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @After
    fun resetToggles() = ToggleControl.setIsLocalConfig(false)

    /** Starts the main screen, taps 搜索 and waits for the tab's categories. */
    private fun openSearchTab(): NewSearchTabFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab is found by its label rather than its index, then clicked.
        val bar = activity.findViewById<LinearLayout>(com.meta.box.R.id.main_tab_layout)
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(com.meta.box.R.id.tv_main_tab).text == "搜索" }.performClick()
        // First the fragment must be resumed, then its title list must hold exactly 3 children,
        // the number of categories seeded.
        idleUntil { activity.supportFragmentManager.fragments.any { it is NewSearchTabFragment && it.isResumed } }
        val fragment = activity.supportFragmentManager.fragments.first { it is NewSearchTabFragment } as NewSearchTabFragment
        idleUntil { fragment.list(R.id.recycler_new_search_classify_title).childCount == 3 }
        return fragment
    }

    /** Opens the search page from the search tab's box, as the user does with native search on. */
    private fun openSearch(): SearchActivity {
        // Both toggles are set before the main screen is built, so the tab sees native search
        // chosen.
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_search_web", false)
        val tab = openSearchTab()
        tab.requireView().findViewById<View>(R.id.relative_new_search_top_search).performClick()
        // The click only records an intent; its target is checked and the same intent then builds
        // SearchActivity.
        val intent: Intent = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component?.className)
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // The page counts as ready once both hot words are bound.
        idleUntil { search.findViewById<RecyclerView>(R.id.rv_search_hot).childCount == 2 }
        return search
    }

    /**
     * Each round advances the main looper by 100 ms of virtual time and sleeps 20 ms of real time
     * so worker threads can post; after 10 s it idles once more and asserts, so a timeout fails
     * the test rather than passing through.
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

    private fun NewSearchTabFragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    /**
     * Only bound children that hold a view with that id add an entry, so the result covers what is
     * laid out, not the whole adapter.
     */
    private fun RecyclerView.texts(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun theSearchTabShowsTheCategoriesAndAGameOpensItsDetail() {
        val opened = mutableListOf<Long>()
        // Only gotoDetail is recorded, by the gid of its second argument; every call on the proxy
        // returns null.
        val module = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGameDetailModule::class.java)) { _, method, args ->
            if (method.name == "gotoDetail") opened += (args[1] as TorteRioInfo).gid
            null
        } as IGameDetailModule
        // restore runs in finally, so the index is put back even when an assertion fails.
        val restore = registerProvider(IGameDetailModule::class.java, module)
        try {
            val fragment = openSearchTab()
            val titles = fragment.list(R.id.recycler_new_search_classify_title)
            val games = fragment.list(R.id.recycler_new_search_classify_content)
            assertEquals(listOf("动作", "休闲", "益智"), titles.texts(R.id.tv_item_new_search_classify_title))
            // The first category is shown without a click, its games in seeded order.
            idleUntil { games.texts(R.id.tv_classify_item_game_list_name) == listOf("街头格斗", "忍者") }
            titles.getChildAt(1).performClick()
            idleUntil { games.texts(R.id.tv_classify_item_game_list_name) == listOf("消消乐", "钓鱼") }
            // The second game of the second category is 钓鱼, id 4, so opened must hold exactly 4L.
            games.getChildAt(1).performClick()
            assertEquals(listOf(4L), opened)
        } finally {
            restore()
        }
    }

    @Test
    fun theEndOfACategoryLoadsItsNextPage() {
        val fragment = openSearchTab()
        // Index 2 is the third category, 益智, with 25 games.
        fragment.list(R.id.recycler_new_search_classify_title).getChildAt(2).performClick()
        val games = fragment.list(R.id.recycler_new_search_classify_content)
        val adapter = games.adapter as SearchOnePageRvAdapter
        // The first page holds 20; scrolling to position 20 reaches the list's end and must fetch
        // the last 5, making 25.
        idleUntil { adapter.data.size == 20 }
        games.scrollToPosition(20)
        idleUntil { adapter.data.size == 25 }
        assertEquals("益智25", adapter.data.last().displayName)
    }

    @Test
    fun theSearchTabsBoxShowsAHotSearchWord() {
        val hint = openSearchTab().requireView().findViewById<TextView>(R.id.tv_new_search_top_hint)
        idleUntil { hint.text.toString() in listOf("王者", "跑酷") }
    }

    @Test
    fun withWebSearchOnTheBoxOpensTheWebSearchWithAnEmptyWord() {
        val tab = openSearchTab()
        // Left at resetToggles' default, the box opens web search; the url extra must end in
        // keyword= with nothing after it.
        tab.requireView().findViewById<View>(R.id.relative_new_search_top_search).performClick()
        val url = shadowOf(tab.requireActivity()).nextStartedActivity.getStringExtra("url")!!
        assertTrue(url, url.endsWith("search/index.html?isGlobal=false&keyword="))
    }

    @Test
    fun theSearchPageShowsHotWordsSuggestionsAndTheMatchedGames() {
        val search = openSearch()
        val hot = search.findViewById<RecyclerView>(R.id.rv_search_hot)
        assertEquals(listOf("王者", "跑酷"), hot.texts(R.id.tv_search_word))
        // Typing alone, without pressing search, must bring related words and hide the hot list.
        search.findViewById<EditText>(R.id.et_search).setText("王者")
        val suggestions = search.findViewById<RecyclerView>(R.id.rv_search_relevancy)
        idleUntil { suggestions.texts(R.id.tv_search_word) == listOf("王者荣耀", "王者战场") }
        assertEquals(View.GONE, hot.visibility)
        search.findViewById<View>(R.id.tv_search_btn).performClick()
        val results = search.findViewById<RecyclerView>(R.id.rv_search_result)
        idleUntil { results.texts(R.id.tv_search_result_name) == listOf("王者荣耀", "王者战场") }
        // The last request the backend saw carries the typed word as gameName.
        assertEquals("王者", backend.searchRequests.last()["gameName"])
        assertEquals(View.GONE, suggestions.visibility)
    }

    @Test
    fun anEmptyWordIsRefused() {
        val search = openSearch()
        // Counted first, so the test can show that no request goes out for a blank word.
        val before = backend.searchRequests.size
        // Two spaces must count as empty.
        search.findViewById<EditText>(R.id.et_search).setText("  ")
        search.findViewById<View>(R.id.tv_search_btn).performClick()
        // One idle lets the toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertEquals(before, backend.searchRequests.size)
        assertEquals(View.GONE, search.findViewById<View>(R.id.rv_search_result).visibility)
    }

    @Test
    fun aWordThatMatchesNoGameShowsTheEmptyState() {
        val search = openSearch()
        search.findViewById<EditText>(R.id.et_search).setText("赛车")
        search.findViewById<View>(R.id.tv_search_btn).performClick()
        val empty = search.findViewById<View>(R.id.ll_search_empty)
        // The empty view follows a real request: the backend got 赛车 and matched no game.
        idleUntil { empty.visibility == View.VISIBLE }
        assertEquals("赛车", backend.searchRequests.last()["gameName"])
        assertEquals(View.GONE, search.findViewById<View>(R.id.rv_search_result).visibility)
    }

    /**
     * Puts a provider in ARouter's tables for the service, as its route processor would for a
     * @Route class; returns what puts the tables back.
     */
    @Suppress("UNCHECKED_CAST")
    private fun registerProvider(service: Class<*>, provider: Any): () -> Unit {
        // Warehouse is loaded by name; get(null) reads its maps as static fields, with access
        // forced open.
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        fun <V> table(name: String) = warehouse.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<Any, V>
        val meta = RouteMeta.build(RouteType.PROVIDER, provider.javaClass, "/test/" + service.simpleName, "test", null, -1, Int.MIN_VALUE)
        // The old index entry is kept so restore can put it back, or drop the key if there was
        // none.
        val before = table<RouteMeta>("providersIndex")[service.name]
        table<RouteMeta>("providersIndex")[service.name] = meta
        table<RouteMeta>("routes")[meta.path] = meta
        // Keyed by the provider's class and given the ready instance, the proxy itself.
        table<Any>("providers")[provider.javaClass] = provider
        // Only providersIndex is restored; the routes and providers entries added above remain.
        return {
            if (before == null) table<RouteMeta>("providersIndex").remove(service.name) else table<RouteMeta>("providersIndex")[service.name] = before
        }
    }
}
