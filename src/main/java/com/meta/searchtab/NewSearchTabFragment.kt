/*
 * Keeps the chosen category in tagId and the last loaded page in pageIndex, while the view model's
 * LiveData drives the screen. Titles fill the title row, the category list selects the marked
 * title and shows its first games, and each later page is appended to the grid. A tap on a title
 * resets to that category's first games. Reaching the grid's end asks for page pageIndex + 1 with
 * tagId as the request code, and answers whose code no longer equals tagId are dropped.
 */
package com.meta.searchtab

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.base.BaseKtFragment
import com.meta.common.record.ResIdBean
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.search.ISearchModule
import com.meta.searchtab.adapter.SearchOnePageRvAdapter
import com.meta.searchtab.bean.BeanClassifyTitle
import com.meta.searchtab.viewmodle.NewSearchTabViewModel

/**
 * 搜索 (bottom tab 9): the search box with the hot-search hint, the category titles (BaseArea) and
 * the chosen category's games, which load their next page (Classify/V2/Games) at the end.
 */
class NewSearchTabFragment : BaseKtFragment() {

    private val viewModel by lazy { ViewModelProvider(this)[NewSearchTabViewModel::class.java] }
    private lateinit var titleAdapter: BaseQuickAdapter<BeanClassifyTitle, BaseViewHolder>
    private lateinit var gamesAdapter: SearchOnePageRvAdapter
    /**
     * Empty until a title is selected; also sent as the request code of every page load.
     */
    private var tagId = ""
    /**
     * The last page shown for tagId; 1 means the first games that BaseArea gave.
     */
    private var pageIndex = 1

    override fun getPageName() = "NewSearchTabFragment"

    override fun shouldSkipAnalytics() = false

    override fun layoutId() = R.layout.fragment_new_search_tab

    override fun initView(view: View) {
        view.findViewById<View>(R.id.relative_new_search_top_search).setOnClickListener {
            ModulesMgr.get(ISearchModule::class.java).gotoSearch(requireContext())
        }
        titleAdapter = object : BaseQuickAdapter<BeanClassifyTitle, BaseViewHolder>(R.layout.item_new_search_classify_title) {
            override fun convert(holder: BaseViewHolder, item: BeanClassifyTitle) {
                holder.setText(R.id.tv_item_new_search_classify_title, item.title)
                // The selected title gets search_title_selected and every other title gets
                // search_title_text, so the colours change only when the adapter rebinds.
                holder.getView<TextView>(R.id.tv_item_new_search_classify_title).setTextColor(ContextCompat.getColor(context,
                    if (item.isSelected) R.color.search_title_selected else R.color.search_title_text))
            }
        }
        titleAdapter.setOnItemClickListener { _, _, position -> selectTitle(position) }
        view.findViewById<RecyclerView>(R.id.recycler_new_search_classify_title).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = titleAdapter
        }
        gamesAdapter = SearchOnePageRvAdapter(ArrayList())
        gamesAdapter.setOnItemClickListener { _, _, position ->
            val game = gamesAdapter.getItem(position)
            // The detail page gets the game's id in its ResIdBean.
            ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(context, game.convertGameToTorteRioInfoItem(game),
                ResIdBean.newInstance().setGameId(game.id.toString()))
        }
        gamesAdapter.loadMoreModule.setOnLoadMoreListener {
            // tagId is passed both as the category and as the request code that the gamesResult
            // observer checks.
            viewModel.loadGamePage(SORT_TYPE, tagId, pageIndex + 1, PAGE_SIZE, tagId)
        }
        view.findViewById<RecyclerView>(R.id.recycler_new_search_classify_content).apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = gamesAdapter
        }
    }

    override fun initData() {
        viewModel.searchHint.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_new_search_top_hint).text = it
        }
        viewModel.classifyTitles.observe(viewLifecycleOwner) { titleAdapter.setList(it) }
        // Reselects whichever title is marked. With none marked, indexOfFirst gives -1, which
        // selectTitle ignores, so no games show until a title is tapped.
        viewModel.classifyList.observe(viewLifecycleOwner) { selectTitle(titleAdapter.data.indexOfFirst { it.isSelected }) }
        viewModel.gamesResult.observe(viewLifecycleOwner) { (data, requestCode) ->
            // A page of a category that is no longer chosen is dropped.
            if (requestCode != tagId) return@observe
            // Counts every accepted answer, even one without data. After the first games (page 1),
            // a load-more asks for page 2, and its answer moves pageIndex to 2.
            pageIndex++
            data?.games?.let { gamesAdapter.addData(it) }
            // A null answer or one marked isEnd stops further loading; otherwise the grid may ask
            // for the next page.
            if (data == null || data.isEnd) gamesAdapter.loadMoreModule.loadMoreEnd() else gamesAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any error marks the current load-more as failed.
        viewModel.gamesError.observe(viewLifecycleOwner) { gamesAdapter.loadMoreModule.loadMoreFail() }
    }

    override fun lazyLoad() {
        viewModel.loadSearchData()
    }

    /** Marks the title chosen and shows its category's first games, those BaseArea gave with it. */
    private fun selectTitle(position: Int) {
        // An index out of range, -1 included, changes nothing.
        val title = titleAdapter.data.getOrNull(position) ?: return
        titleAdapter.data.forEachIndexed { index, it -> it.isSelected = index == position }
        titleAdapter.notifyDataSetChanged()
        // Changing tagId makes pages still in flight for the old category fail the request-code
        // check.
        tagId = title.id.orEmpty()
        pageIndex = 1
        // With no matching category, or no category list yet, the grid is cleared.
        gamesAdapter.setList(viewModel.classifyList.value?.firstOrNull { it.tagId == title.id }?.games)
    }

    companion object {
        /** Games a row holds. */
        private const val SPAN_COUNT = 4

        /** Games a page holds; BaseArea gives each category its first page. */
        const val PAGE_SIZE = 20

        /** The order of a category's games: recommended. */
        private const val SORT_TYPE = 1
    }
}
