/*
 * Lets the user choose a game from three panels on one screen: the played games, live suggestions
 * while typing, and paged search results. The text watcher asks AddGameViewModel for suggestions,
 * and the keyboard's search action or a tap on a suggestion asks it for results. Its LiveData
 * answers then decide which panel show() makes visible. The result panel pages with startFlag,
 * which the view model hands back after each answer, and choosing any game ends the activity
 * through choose().
 */
package com.meta.community.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.common.base.BaseKtActivity
import com.meta.community.R
import com.meta.community.bean.Game
import com.meta.community.bean.ResultGameBean
import com.meta.community.search.adapter.PlayedGameAdapter
import com.meta.community.search.adapter.SearchRelevancyAdapter
import com.meta.community.search.adapter.SearchResultAdapter
import com.meta.pojos.TorteRioInfo

/**
 * Picks a game for a post: the played games at first, names that match while the user types, the
 * games found on search (page by page). The chosen game goes back to the caller as a
 * ResultGameBean under the caller's key (data) with its resultCode.
 */
@Route(path = "/community/addGameActivity", name = "社区-添加游戏")
class AddGameActivity : BaseKtActivity() {

    /**
     * The extra key under which the chosen game is stored in the result Intent. ARouter.inject
     * fills it in onCreate.
     */
    @Autowired(name = "key_add_game_result_data")
    @JvmField
    var data: String? = null

    /**
     * Passed to setResult. It stays RESULT_OK unless the caller supplies another code.
     */
    @Autowired(name = "key_add_game_result_code")
    @JvmField
    var resultCode = RESULT_OK

    @Autowired(name = "key_add_game_circle_name")
    @JvmField
    var gameCircleName: String? = null

    private val viewModel by lazy { ViewModelProvider(this).get(AddGameViewModel::class.java) }
    private val played = arrayListOf<TorteRioInfo>()
    private val playedAdapter = PlayedGameAdapter(played)
    private val relevancyAdapter = SearchRelevancyAdapter(R.layout.item_search_relevancy, null)
    private val resultAdapter = SearchResultAdapter(null)
    private lateinit var input: EditText
    /**
     * The last word actually searched. searchLiveData drops suggestions for this word, and load
     * more uses it so that later pages match the shown results even if the field has changed
     * since.
     */
    private var keyword = ""
    /**
     * The paging offset taken from startFlagLiveData. The first search for a word always starts
     * from 0.
     */
    private var startFlag = 0

    companion object {
        const val PAGE_SIZE = 20
    }

    override fun layoutId() = R.layout.activity_add_game

    override fun getActName() = "添加游戏AddGameActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the route fields are read, since choose() reads data and resultCode.
        ARouter.getInstance().inject(this)
        input = findViewById(R.id.et_search_content)
        list(R.id.rv_played_game, playedAdapter)
        list(R.id.rv_relevancy, relevancyAdapter)
        list(R.id.rv_result, resultAdapter)
        playedAdapter.setOnItemClickListener(object : PlayedGameAdapter.PlayedGameItemClickListener {
            override fun onItemClick(item: TorteRioInfo?) {
                // Copies the TorteRioInfo fields into the same ResultGameBean shape that the
                // search results use.
                item?.let { choose(ResultGameBean(it.gid, it.iconUrl, it.appName, it.apkSize, it.realAppDownCount)) }
            }
        })
        relevancyAdapter.setOnItemClickListener(object : SearchRelevancyAdapter.SearchRelevancyItemClickListener {
            override fun onItemClick(keyword: String?) {
                // Setting the text also fires the text watcher, which asks for suggestions.
                // search() then stores the word as keyword, so the searchLiveData observer drops
                // that suggestion answer.
                input.setText(keyword)
                search()
            }
        })
        resultAdapter.setOnItemClickListener(object : SearchResultAdapter.SearchResultItemClickListener {
            override fun onItemClick(item: Game) {
                choose(ResultGameBean(item.gameId, item.iconUrl, item.name, item.fileSize, item.appDownCount))
            }
        })
        resultAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.search(AddGameViewModel.loadMoreKey, false, PAGE_SIZE, startFlag, false, false, keyword)
        }
        // afterTextChanged runs on every edit. For example, typing "ab" requests suggestions for
        // "a" and then for "ab", while clearing the field shows the played games without making a
        // request.
        input.addTextChangedListener(afterTextChanged = { text ->
            val typed = text.toString().trim()
            findViewById<View>(R.id.ib_del_search_key).visibility = if (typed.isEmpty()) View.GONE else View.VISIBLE
            if (typed.isEmpty()) show(R.id.ll_played_list)
            else viewModel.search(AddGameViewModel.relevancyKey, false, PAGE_SIZE, 0, false, false, typed)
        })
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            // Returns true only for the search action, so other IME actions keep their default
            // handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Clearing the field fires the text watcher, which hides this button and shows the played
        // games.
        findViewById<View>(R.id.ib_del_search_key).setOnClickListener { input.setText("") }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { finish() }

        viewModel.appsLiveData.observe(this) {
            played.clear()
            played.addAll(it)
            // The adapter holds this same played list, so the list is refilled in place and then
            // redrawn.
            playedAdapter.notifyDataSetChanged()
        }
        // A late answer for a word the user has since searched or changed is dropped.
        viewModel.searchLiveData.observe(this) { (word, games) ->
            if (word != input.text.toString().trim() || word == keyword) return@observe
            relevancyAdapter.keyword = word
            relevancyAdapter.setList(games)
            show(R.id.ll_relevancy)
        }
        viewModel.gamesLiveData.observe(this) { games ->
            resultAdapter.setList(games)
            // A null or empty result shows the empty panel instead of the list.
            show(if (games.isNullOrEmpty()) R.id.ll_search_empty else R.id.ll_search)
        }
        viewModel.startFlagLiveData.observe(this) { startFlag = it }
        viewModel.loadMoreLiveData.observe(this) { (status, games) ->
            when (status) {
                // Complete appends the page and re-arms load more. End stops further loads, and
                // any other status marks the footer as failed.
                LoadMoreStatus.Complete -> {
                    games?.let { resultAdapter.addData(it) }
                    resultAdapter.loadMoreModule.loadMoreComplete()
                }
                LoadMoreStatus.End -> resultAdapter.loadMoreModule.loadMoreEnd()
                else -> resultAdapter.loadMoreModule.loadMoreFail()
            }
        }
        // The played games are requested once for each onCreate.
        viewModel.loadPlayedGames()
    }

    private fun list(id: Int, adapter: RecyclerView.Adapter<*>) {
        val list = findViewById<RecyclerView>(id)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    /** Searches the typed word; an empty field keeps the played games. */
    private fun search() {
        keyword = input.text.toString().trim()
        // An empty field leaves the current panel and keyword-driven paging as they are, apart
        // from the keyword now being empty.
        if (keyword.isEmpty()) return
        viewModel.search(AddGameViewModel.resultKey, false, PAGE_SIZE, 0, false, false, keyword)
    }

    private fun show(id: Int) {
        // Only the panel matching id becomes visible and the other three are hidden. An id outside
        // these four hides all of them.
        for (each in intArrayOf(R.id.ll_played_list, R.id.ll_relevancy, R.id.ll_search, R.id.ll_search_empty)) {
            findViewById<View>(each).visibility = if (each == id) View.VISIBLE else View.GONE
        }
    }

    private fun choose(game: ResultGameBean) {
        // The game goes under the caller's key with the caller's result code, and finish() then
        // hands it back.
        setResult(resultCode, Intent().putExtra(data, game))
        finish()
    }
}
