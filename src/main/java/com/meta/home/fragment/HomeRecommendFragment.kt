package com.meta.home.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.analytics.ToggleConfig
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.common.base.BaseKtFragment
import com.meta.home.R
import com.meta.home.helper.HomeColumnHelper
import com.meta.home.intermodal.DialogFragmentObserver
import com.meta.home.recommend.RecommendVideoScrollHelper
import com.meta.home.recommend.adapter.NewGameAdapter
import com.meta.home.recommend.adapter.ReCommendCategoryAdapter
import com.meta.home.recommend.bean.CategoryEntity
import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.home.recommend.mv.GameViewModule
import com.meta.home.recommend.rerank.ReRankInputParamsUtils
import com.meta.home.recommend.rerank.ReRankInterfaceHelper
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 首页 (bottom tab 1): the category shortcut row as the header of the multi-type recommend feed
 * (GameViewModule), which loads its next page at the end, drops a game on "not interested" (the
 * adapter's long press) and plays the video rows as they settle on screen.
 */
class HomeRecommendFragment : BaseKtFragment() {

    enum class AppBarState { EXPANDED, COLLAPSED }

    val viewModel: GameViewModule by lazy { ViewModelProvider(this)[GameViewModule::class.java] }
    lateinit var adapter: NewGameAdapter
    lateinit var headerView: View
    lateinit var recyclerView: RecyclerView
    private val categoryAdapter = ReCommendCategoryAdapter()
    private val videoScrollHelper = RecommendVideoScrollHelper()
    private val reRankLock = Mutex()
    private var shownEnd = -1
    private val voucherDialogObserver = DialogFragmentObserver(this)

    override fun getPageName() = "HomeRecommendFragment"

    override fun shouldSkipAnalytics() = false

    override fun layoutId() = R.layout.fragment_home_recommend

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.rv_recommend)
        val spanCount = HomeColumnHelper.instance.readColumn()
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        adapter = NewGameAdapter { game, position, resIdBean ->
            ReRankInputParamsUtils.markClick(game)
            ModulesMgr.get(IGameDetailModule::class.java)
                .gotoDetail(context, game.toMetaInfo(position), resIdBean.setGameId(game.gid.toString()).setReRankMethod(game.reRankMethod))
        }
        // Rows of the special types (big picture, video, comment, played games) span the grid.
        adapter.setGridSpanSizeLookup { _, viewType, _ -> if (NewGameAdapter.isSupportedType(viewType)) spanCount else 1 }
        adapter.attachListener = { game, position, _ -> onGameShown(game, position) }
        headerView = layoutInflater.inflate(R.layout.header_home_recommend, recyclerView, false)
        headerView.findViewById<RecyclerView>(R.id.rv_category).apply {
            layoutManager = GridLayoutManager(context, 5)
            adapter = categoryAdapter
        }
        adapter.addHeaderView(headerView)
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadMoreData(MAX_PAGES) }
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(videoScrollHelper.feedScrollListener)
    }

    override fun initData() {
        viewModel.recommendLiveData.observe(viewLifecycleOwner) {
            adapter.setList(it)
            // A cached list waits for the fresh one before it pages on: the next page follows the fresh answer.
            adapter.loadMoreModule.isEnableLoadMore = it?.firstOrNull()?.cache != true
        }
        viewModel.loadMoreLiveData.observe(viewLifecycleOwner) { (status, games) ->
            games?.let { adapter.addData(it) }
            when (status) {
                LoadMoreStatus.Complete -> adapter.loadMoreModule.loadMoreComplete()
                LoadMoreStatus.End -> adapter.loadMoreModule.loadMoreEnd()
                else -> adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun lazyLoad() {
        viewModel.postRecommendGames(ToggleConfig.homeFeedRecommendLibraIdValue, "", PAGE_SIZE, 0, 0L, MAX_PAGES)
        HttpRequest.create(viewModel.api.postCategory()).call(object : OnRequestCallback<CategoryEntity>() {
            override fun onSuccess(data: CategoryEntity?) {
                val categories = data?.data?.tenType ?: return
                categoryAdapter.columnCount = categories.size
                categoryAdapter.setList(categories)
            }

            override fun onFailed(e: HttpBaseException?) {}
        })
    }

    /**
     * An exposure counts towards the local re-rank; an exposure further down than any before
     * re-ranks the games after it, one re-rank at a time, each on the list the one before left.
     */
    private fun onGameShown(game: RecommendGamesEntity.DataBeanX.DataBean, position: Int) {
        ReRankInputParamsUtils.markShow(game)
        if (position <= shownEnd) return
        shownEnd = position
        launch {
            reRankLock.withLock {
                val games = ReRankInterfaceHelper.callReRankFunction(adapter.data, position)
                    ?.takeIf { it.is_rerank }?.new_rec_lsit ?: return@withLock
                adapter.data.clear()
                adapter.data.addAll(games)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        adapter.dismissDialog()
    }

    companion object {
        /** Games a page asks for: rows of four. */
        private const val PAGE_SIZE = 20

        /** The feed ends when the server's next page index reaches this. */
        private const val MAX_PAGES = 8
    }
}
