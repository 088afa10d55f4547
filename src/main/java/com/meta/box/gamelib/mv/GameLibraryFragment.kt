/*
 * Builds the game library tab as one four-column grid: a header with two horizontal lists (played
 * games and categories) sits above the feed adapter's items. initView must run before initData,
 * because the observers write into the adapters and the header row that initView creates. lazyLoad
 * starts the first load through the view model. After that, the feed's load-more listener asks for
 * each further page, and loadMoreData appends it and sets the footer state. Clicks on played games
 * go to GameItemClickConsumer; clicks on feed games open the game detail.
 */
package com.meta.box.gamelib.mv

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.analytics.ToggleConfig
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.box.R
import com.meta.box.gamelib.mv.adapter.FeedItemCategoryAdapter
import com.meta.box.gamelib.mv.adapter.FeedItemUsedAdapter
import com.meta.common.base.BaseKtFragment
import com.meta.home.recommend.adapter.NewGameAdapter
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule

/**
 * 游戏库 (bottom tab 2): the played games from the database and the category strip
 * (getGameClassifyAll) over the library's recommend feed, which loads its next page at the end.
 */
class GameLibraryFragment : BaseKtFragment() {

    /**
     * Scoped to this fragment, so the LiveData observed in initData lives as long as the fragment
     * instance.
     */
    private val viewModel by lazy { ViewModelProvider(this)[GameLibraryViewModel::class.java] }
    /**
     * Read and written only through the companion's isLaunching and setLaunching.
     */
    private var launching = false
    private lateinit var usedAdapter: FeedItemUsedAdapter
    private lateinit var categoryAdapter: FeedItemCategoryAdapter
    private lateinit var feedAdapter: NewGameAdapter
    private lateinit var usedRow: View

    /**
     * requireActivity throws when the fragment is not attached, so this is only usable between
     * attach and detach.
     */
    val activityContext: Context get() = requireActivity()

    override fun getPageName() = "GameLibraryFragment"

    override fun shouldSkipAnalytics() = false

    override fun layoutId() = R.layout.fragment_game_library

    override fun initView(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.rv_game_library)
        list.layoutManager = GridLayoutManager(context, SPAN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The header and the item types NewGameAdapter supports fill a whole row; other
                // items take one of the four cells. With one header, position 0 gets span 4.
                // feedAdapter is assigned further down in initView, which is fine because spans
                // are asked for only once the list lays out its adapter.
                override fun getSpanSize(position: Int) =
                    if (NewGameAdapter.isSupportedType(feedAdapter.getItemViewType(position)) || position < feedAdapter.headerLayoutCount) SPAN_COUNT else 1
            }
        }
        // Inflated against the list without attaching it, so it gets the list's layout params
        // before addHeaderView adds it.
        val header = layoutInflater.inflate(R.layout.header_game_library, list, false)
        usedRow = header.findViewById(R.id.ll_used)
        usedAdapter = FeedItemUsedAdapter(this, R.layout.item_game_library_used, ArrayList())
        // One consumer is shared by every played-game click.
        val clickConsumer = GameItemClickConsumer<TorteRioInfo>(this, null)
        usedAdapter.setClickListener { clickConsumer.accept(it) }
        header.findViewById<RecyclerView>(R.id.rv_used).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = usedAdapter
        }
        categoryAdapter = FeedItemCategoryAdapter(this, R.layout.item_game_library_category, ArrayList())
        header.findViewById<RecyclerView>(R.id.rv_category).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }
        // The detail page gets the tapped game with its position, and the ResIdBean gets the
        // game's gid as a string.
        feedAdapter = NewGameAdapter { game, position, resIdBean ->
            ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(context, game.toMetaInfo(position), resIdBean.setGameId(game.gid.toString()))
        }
        feedAdapter.addHeaderView(header)
        // Each page request passes the same page limit that lazyLoad passes.
        feedAdapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadPage(ToggleConfig.gameLibraryPageMaxIndexValue) }
        list.adapter = feedAdapter
    }

    override fun initData() {
        // The played-games row is hidden when the list is null or empty, so the header then shows
        // only the categories.
        viewModel.getPlayedGames().observe(viewLifecycleOwner) { games ->
            usedRow.visibility = if (games.isNullOrEmpty()) View.GONE else View.VISIBLE
            usedAdapter.setList(games)
        }
        viewModel.collectData.observe(viewLifecycleOwner) { categoryAdapter.setList(it) }
        viewModel.recommendData.observe(viewLifecycleOwner) {
            feedAdapter.setList(it)
            // A cached list waits for the fresh one before it pages on: the next page follows the fresh answer.
            feedAdapter.loadMoreModule.isEnableLoadMore = it?.firstOrNull()?.cache != true
        }
        // A null games list adds nothing but still updates the footer.
        viewModel.loadMoreData.observe(viewLifecycleOwner) { (status, games) ->
            games?.let { feedAdapter.addData(it) }
            // Complete leaves loading on for the next page, End shows that no pages remain, and
            // any other status shows a failed load that can be retried.
            when (status) {
                LoadMoreStatus.Complete -> feedAdapter.loadMoreModule.loadMoreComplete()
                LoadMoreStatus.End -> feedAdapter.loadMoreModule.loadMoreEnd()
                else -> feedAdapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    /**
     * Only the page limit from ToggleConfig is shared with loadPage; the other arguments are
     * fixed.
     */
    override fun lazyLoad() {
        viewModel.loadCategory(false, 0, 0L, "", ToggleConfig.gameLibraryPageMaxIndexValue)
    }

    companion object {
        /** Games a row of the feed holds. */
        private const val SPAN_COUNT = 4

        /**
         * Takes the fragment as an argument because launching is a per-instance flag, not a shared
         * one.
         */
        fun isLaunching(host: GameLibraryFragment) = host.launching

        fun setLaunching(host: GameLibraryFragment, launching: Boolean) {
            host.launching = launching
        }
    }
}
