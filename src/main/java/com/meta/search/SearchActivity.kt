/*
 * Runs the page as three lists and an empty state, of which show() keeps exactly one visible: hot
 * words at first, related words while typing, and results after a search. Typing reaches
 * loadRelevancy through a TextWatcher. A tap on a word, the search button and the keyboard's
 * search action all go through search(), which writes the word into the box and asks for one
 * result page. The searching flag keeps that write from also triggering a related-words request.
 */
package com.meta.search

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.toast
import com.meta.config.LibBuildConfig
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.search.bean.Game
import com.meta.search.bean.RelevancyBean
import com.meta.search.bean.SearchHotKeyBean
import com.meta.search.bean.SearchResultBean
import com.meta.widget.img.MetaImageView
import search.api.SearchApiProvider

/**
 * The native search page (ISearchModule, while the control_search_web toggle is off): the hot
 * words, the related words while typing, and the games whose name matches the submitted word.
 * The "key" extra, when given, is searched at once. Its injector is the hand-written
 * SearchActivity$$ARouter$$Autowired.
 */
@Route(path = "/search/search")
class SearchActivity : BaseKtActivity() {

    /**
     * JvmField makes key a plain public field, so the ARouter injector can assign it directly; it
     * is only set when inject() runs in onCreate.
     */
    @JvmField
    var key: String? = null

    /**
     * Created on first use rather than at construction.
     */
    private val api by lazy { SearchApiProvider.getSearchApi() }
    private lateinit var input: EditText
    private lateinit var hotList: RecyclerView
    private lateinit var relevancyList: RecyclerView
    private lateinit var resultList: RecyclerView
    private lateinit var empty: View
    /**
     * The word adapters exist from construction, so their click listeners can be wired before any
     * data arrives; the hot and related lists share one item layout through wordAdapter().
     */
    private val hotAdapter = wordAdapter()
    private val relevancyAdapter = wordAdapter()
    /**
     * Shows each game's name and icon, with app_icon_placeholder given to load() as the
     * placeholder.
     */
    private val resultAdapter = object : BaseQuickAdapter<Game, BaseViewHolder>(R.layout.item_search_result) {
        override fun convert(holder: BaseViewHolder, item: Game) {
            holder.setText(R.id.tv_search_result_name, item.appName)
            holder.getView<MetaImageView>(R.id.iv_search_result_icon).load(item.iconUrl, R.drawable.app_icon_placeholder)
        }
    }

    override fun getActName() = "SearchActivity"

    override fun layoutId() = R.layout.activity_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before key is read at the end of onCreate, or a passed key would
        // still be null there.
        ARouter.getInstance().inject(this)
        input = findViewById(R.id.et_search)
        hotList = findViewById(R.id.rv_search_hot)
        relevancyList = findViewById(R.id.rv_search_relevancy)
        resultList = findViewById(R.id.rv_search_result)
        empty = findViewById(R.id.ll_search_empty)
        // Each list gets its own LinearLayoutManager, because one layout manager instance cannot
        // be attached to several RecyclerViews.
        listOf(hotList, relevancyList, resultList).forEach { it.layoutManager = LinearLayoutManager(this) }
        hotList.adapter = hotAdapter
        relevancyList.adapter = relevancyAdapter
        resultList.adapter = resultAdapter
        hotAdapter.setOnItemClickListener { _, _, position -> search(hotAdapter.getItem(position)) }
        relevancyAdapter.setOnItemClickListener { _, _, position -> search(relevancyAdapter.getItem(position)) }
        findViewById<View>(R.id.tv_search_btn).setOnClickListener { search(input.text.toString()) }
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(input.text.toString())
            // Returns true only for the search action, so the keyboard's other actions keep their
            // default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Gets the trimmed text and is skipped while search() is writing the box.
                if (!searching) loadRelevancy(s.toString().trim())
            }
        })
        // Hot words are requested on every creation, before any key search.
        loadHotWords()
        // A null or blank key searches nothing and leaves the hot words showing.
        key?.takeIf { it.isNotBlank() }?.let { search(it) }
    }

    /** True while search() puts the word in the box, which asks for no related words. */
    private var searching = false

    /**
     * A failed request or a non-success answer leaves the hot list as it was; null keywords are
     * left out of the list.
     */
    private fun loadHotWords() {
        HttpRequest.create(api.getSearchTags()).bind(this).call(object : OnRequestCallback<SearchHotKeyBean>() {
            override fun onFailed(e: HttpBaseException?) {}
            override fun onSuccess(bean: SearchHotKeyBean?) {
                if (bean == null || !bean.isSucceed) return
                hotAdapter.setList(bean.data?.mapNotNull { it.keyword })
            }
        })
    }

    /** Shows the words related to the typed text; with nothing typed, the hot words again. */
    private fun loadRelevancy(word: String) {
        // An empty word brings the hot list back and sends no request. Otherwise the related list
        // shows at once, still holding the previous word's words until the new answer arrives.
        show(if (word.isEmpty()) hotList else relevancyList)
        if (word.isEmpty()) return
        // The word is URL-encoded into the query, so "a b" becomes keyword=a%20b.
        HttpRequest.create(api.getSearchRelevancy(LibBuildConfig.SEARCH_RELEVANCY_URL + "?keyword=" + Uri.encode(word)))
            .bind(this).call(object : OnRequestCallback<RelevancyBean>() {
                override fun onFailed(e: HttpBaseException?) {}
                override fun onSuccess(bean: RelevancyBean?) {
                    // An answer for a word that is no longer typed is dropped.
                    if (bean == null || !bean.success || input.text.toString().trim() != word) return
                    relevancyAdapter.setList(bean.obj?.list)
                }
            })
    }

    /** Searches the word; an empty word is refused with a toast and sends nothing. */
    private fun search(text: String) {
        val word = text.trim()
        if (word.isEmpty()) {
            toast(getString(R.string.search_key_empty))
            return
        }
        // setText fires afterTextChanged at once; the flag makes that call skip loadRelevancy, so
        // a search does not also switch to the related list and ask for related words.
        searching = true
        input.setText(word)
        // Moves the cursor to the end of the word.
        input.setSelection(word.length)
        searching = false
        // Always asks for page 1 with PAGE_SIZE (20) games; no further page is ever requested.
        HttpRequest.create(api.getSearchListFromKey(mapOf("gameName" to word, "pageNum" to "1", "pageSize" to PAGE_SIZE.toString())))
            .bind(this).call(object : OnRequestCallback<SearchResultBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    // A failure shows the empty state, the same as an answer with no games.
                    showResult(null)
                }

                override fun onSuccess(bean: SearchResultBean?) {
                    showResult(if (bean != null && bean.isSucceed) bean.data else null)
                }
            })
    }

    private fun showResult(games: List<Game>?) {
        resultAdapter.setList(games)
        // Null or an empty list shows the empty state, and any game shows the result list.
        show(if (games.isNullOrEmpty()) empty else resultList)
    }

    /** Shows one of the page's lists (or the empty state) and hides the others. */
    private fun show(view: View) {
        listOf(hotList, relevancyList, resultList, empty).forEach { it.visibility = if (it == view) View.VISIBLE else View.GONE }
        // The hot-words title follows the hot list's visibility, so it appears only alongside the
        // hot words.
        findViewById<TextView>(R.id.tv_search_hot_title).visibility = hotList.visibility
    }

    private fun wordAdapter() = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_word) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_search_word, item)
        }
    }

    companion object {
        /** Games a result page holds. */
        private const val PAGE_SIZE = 20
    }
}
