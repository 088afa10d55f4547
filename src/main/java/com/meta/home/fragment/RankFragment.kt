/*
 * Shows ranked game lists behind a tab bar kept in step with a ViewPager whose pages each hold a
 * RecyclerView filled from the view model. initView connects the view model's request results,
 * fills the tab bar from cached or default tabs and builds the pager, and initData then requests
 * page 1 of the first tab. A page change loads the page if it is empty, syncs the tab bar, sends a
 * show event, and closes the dwell-time report for the old tab before opening one for the new tab.
 * onPause and onResume end and restart that report, so recyclerView and currentTabIndex are shared
 * state that must match the pager adapter.
 */
package com.meta.home.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.analytics.reportKindInvisible
import app.analytics.reportKindVisible
import app.core.analytics.event.AnalyticsEvents
import app.home.analytics.HomeTabEvents.INSTANCE as HomeTabEvents
import app.home.analytics.ToggleConfig
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.ToastUtil
import com.meta.config.LibBuildConfig
import com.meta.home.R
import com.meta.home.rank.RankGame
import com.meta.home.rank.RankItemViewHolder
import com.meta.home.rank.RankRvAdapter
import com.meta.home.rank.RankTabBar
import com.meta.home.rank.RankTabEnum
import com.meta.home.rank.RankViewModel
import com.meta.home.rank.RankViewPagerAdapter
import com.meta.home.view.HomeTabLinearLayout
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.base.delegate.IRootViewDelegate
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.search.ISearchModule
import com.meta.router.interfaces.business.youthslimit.IYouthsLimitApi
import com.meta.router.interfaces.func.setting.ISettingModule

/**
 * Acts as listener for the pager, the tab bar and each list's items, so all three sources of user
 * action come back here.
 */
class RankFragment : BaseKtFragment(), ViewPager.OnPageChangeListener, RankTabBar.OnTabChangeListener, RankRvAdapter.OnItemActionListener {

    /**
     * Created on first access and scoped to this fragment, so results survive for as long as the
     * fragment's ViewModelStore does.
     */
    private val viewModel: RankViewModel by lazy {
        ViewModelProvider(this).get(RankViewModel::class.java)
    }

    /**
     * Assigned only in setupPager when a context exists; any duration report or load result before
     * that throws because the property is uninitialized.
     */
    lateinit var pagerAdapter: RankViewPagerAdapter
    /**
     * Pager position whose dwell time is being measured; it changes only between an upload and a
     * start.
     */
    private var currentTabIndex: Int = 0
    /**
     * Reused for every upload, so each call overwrites labelIndex and labelName instead of adding
     * keys.
     */
    private val analyticsParams = HashMap<String, String>()
    /**
     * Last list taken from the pager adapter; reassigned by both duration reports and by every
     * successful load result.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Both layouts must contain every id looked up below, because each lookup is dereferenced with
     * !!.
     */
    override fun layoutId(): Int = if (ToggleConfig.isRankChangeIntro) R.layout.fragment_rank_new else R.layout.fragment_rank
    override fun getPageName(): String = "RankFragment"

    override fun lazyLoad() {

    }

    override fun initData() {
        // indexAt turns pager position 0 into the rank index the view model requests by; retry
        // true shows the progress bar.
        loadRankPage(requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.indexAt(0), 1, true)
    }

    private fun startDurationReport() {
        // Marks the current tab's list as visible, labelled with that tab's title, to begin timing
        // it.
        recyclerView = pagerAdapter.getRecyclerView(currentTabIndex)
        L.d("rank_analytics", "排行时长开始计时", "View:首页-排行-" + requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs[currentTabIndex].title)
        recyclerView.let { reportKindVisible(it, "View:首页-排行-" + requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs[currentTabIndex].title) }
    }

    private fun uploadDurationReport() {
        recyclerView = pagerAdapter.getRecyclerView(currentTabIndex)
        // The label index is one-based, so the first tab at position 0 is reported as "1".
        analyticsParams.put("labelIndex", currentTabIndex.plus(1).toString())
        analyticsParams.put("labelName", requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs[currentTabIndex].title)
        L.d("rank_analytics", "上传列表时长", analyticsParams["labelIndex"], analyticsParams["labelName"])
        reportKindInvisible(recyclerView, analyticsParams)
    }

    override fun onPageSelected(position: Int) {
        // Only empty pages trigger a request, so returning to a loaded tab keeps its list and
        // scroll state.
        if (pagerAdapter.isPageEmpty(position)) {
            loadRankPage(requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.indexAt(position), 1, true)
        }
        requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.selectTab(position)
        L.d("rank_analytics", HomeTabEvents.rankShow, "labelIndex:" + (position + 1),
                "labelName:" + requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs[position].title)
        Analytics.kind(HomeTabEvents.rankShow).put("labelIndex", position + 1).put("labelName", requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs[position].title).send()
        // The upload must run before currentTabIndex changes so the elapsed time is credited to
        // the tab being left; the start then runs for the new tab.
        uploadDurationReport()
        currentTabIndex = position
        startDurationReport()
    }

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun setCurrentTab(index: Int) {
        // Moving the pager fires onPageSelected, which selects the tab and handles loading and
        // reports.
        requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.setCurrentItem(index)
    }

    override fun onTabLoadRequested(position: Int, page: Int) {
        // Further pages load with retry false, so the full-screen progress bar stays hidden.
        loadRankPage(requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.indexAt(position), page, false)
    }

    private fun setupPager() {
        // Removing the listener before adding it again keeps reloadContent from registering this
        // fragment twice.
        requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.removeAllViews()
        requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.removeOnPageChangeListener(this)
        if (context != null) {
            // Keeps up to six pages alive on each side of the current one, so with at most five
            // default tabs no page's RecyclerView is destroyed.
            requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.offscreenPageLimit = 6
            // The adapter is sized from the tab bar's current tabs, so setTabs must run before
            // this.
            pagerAdapter = RankViewPagerAdapter(context!!, requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs.size)
            pagerAdapter.setRankTabs(requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs)
            requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.adapter = pagerAdapter
            requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.currentItem = 0
            // Reset together with the pager, so the next duration report refers to position 0.
            currentTabIndex = 0
            requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.addOnPageChangeListener(this)
        }
    }

    private fun observeTabs() {
        // The observer replaces the tab bar's tabs only when the new list is non-empty and differs
        // from what is shown.
        viewModel.loadLockTabs()
        viewModel.tabsLiveData.observe(this, Observer<ArrayList<RankTabEnum>> { tabEnums ->
            if (tabEnums.isNotEmpty() && tabEnums != requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs) {
                requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.updateTabs(tabEnums)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Closes the current tab's report; onResume opens a new one.
        uploadDurationReport()
    }

    override fun onResume() {
        super.onResume()
        L.d("rank_analytics", HomeTabEvents.rankShow, "labelIndex：" + (requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.currentItem + 1),
                "labelName:" + requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs[requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.currentItem].title)
        Analytics.kind(HomeTabEvents.rankShow).put("labelIndex", currentTabIndex + 1).put("labelName", requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs[requireView().findViewById<ViewPager?>(R.id.viewPager_rank)!!.currentItem].title).send()
        // Restarts timing for the tab shown on return.
        startDurationReport()
    }

    override fun initView(rootView: View) {
        //国际化渠道屏蔽
        if (LibBuildConfig.IS_GLOBAL) {
            requireView().findViewById<FrameLayout?>(R.id.frame_home_tab_category)!!.gone()
            requireView().findViewById<ImageView?>(R.id.iv_233)!!.gone()
        }

        requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.onTabChangeListener = this
        // Each load result hides the progress bar; a null bean shows an error toast, otherwise
        // positionOf maps the rank index back to a pager position and that page is updated.
        viewModel.requestLiveData.observe(this, Observer<RankViewModel.RankRequestBean> { rankRequestBean ->
            L.d("rankget", rankRequestBean.index, rankRequestBean.page, rankRequestBean.error, rankRequestBean.bean)
            // Returns early when the view is gone, since a result can arrive after onDestroyView.
            if (view?.findViewById<ProgressBar?>(R.id.rank_process_bar) == null) return@Observer
            requireView().findViewById<ProgressBar?>(R.id.rank_process_bar)!!.visibility = View.GONE
            if (rankRequestBean.bean == null) {
                ToastUtil.showShort(errorStringResFor(rankRequestBean.error?.errorType))
            } else {
                recyclerView = pagerAdapter.getRecyclerView(requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.positionOf(rankRequestBean.index))
                (recyclerView.adapter as? RankRvAdapter)?.run {
                    setItemListener(this@RankFragment)
                    // True only for the FAST and EXPECT tabs, and passed on to updatePage.
                    val report = rankRequestBean.index == RankTabEnum.FAST.index || rankRequestBean.index == RankTabEnum.EXPECT.index
                    pagerAdapter.updatePage(requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.positionOf(rankRequestBean.index), rankRequestBean.bean, report)
                }
            }
        })
        // With the toggle off, the tab cache is cleared; defaultTabs is always given as the
        // fallback to loadCachedTabs.
        if (ToggleConfig.isRankTab237) {
            observeTabs()
        } else {
            viewModel.clearRankTabCache()
        }
        val cachedTabs: ArrayList<RankTabEnum> = viewModel.loadCachedTabs(defaultTabs)
        // Tabs are set before setupPager, which sizes the adapter from them.
        requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.setTabs(cachedTabs, true)
        requireView().findViewById<HomeTabLinearLayout?>(R.id.home_tab_layout)!!.showRankOnly()
        requireView().findViewById<ImageView?>(R.id.iv_search)!!.setOnAntiViolenceClickListener {
            val module: IYouthsLimitApi? = ModulesMgr.get(IYouthsLimitApi::class.java)
            // A true result from the youth-limit check stops the click here, so search does not
            // open.
            if (module!!.cannotUseNeedShowDialog(activity)) {
                return@setOnAntiViolenceClickListener
            }
            activity?.let {
                ModulesMgr.get(ISearchModule::class.java)!!.gotoSearch(it)
                // The search event is sent only when an activity exists to open search from.
                Analytics.kind(AnalyticsEvents.clickSearch)
                    .put("page","rank")
                    .send();
            }
        }
        requireView().findViewById<ImageView?>(R.id.iv_233)?.setOnAntiViolenceClickListener {
            ModulesMgr.get(ISettingModule::class.java)?.goSettingActivity(activity!!)
        }
        setupPager()

        requireView().findViewById<View?>(R.id.include_header)!!.visible()
        requireView().findViewById<View?>(R.id.v_top)!!.visible()


    }

    override fun setupRootViewDelegate(rootViewDelegate: IRootViewDelegate?) {
        super.setupRootViewDelegate(rootViewDelegate)
        rootViewDelegate?.apply {
            val paddingWidth = DisplayUtil.dip2px(12f)
            // For example, at a density of 2 the side padding is 24px and the top margin is 96px
            // plus the status bar height.
            val marginTop = DisplayUtil.dip2px(48f) + DisplayUtil.getStatusBarHeight(this@RankFragment.context)
            setPaddingLeft(paddingWidth)
            setPaddingRight(paddingWidth)
            setMarginTop(marginTop)
            setBackground(R.drawable.home_recommend_bg)
        }
    }

    override fun reloadContent() {
        // Rebuilds the pager, requests page 1 of the first tab with the progress bar shown, then
        // saves the tabs now on the bar.
        setupPager()
        loadRankPage(requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.indexAt(0), 1, true)
        viewModel.saveRankTabs(requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs)
    }

    private fun loadRankPage(index: Int, page: Int, retry: Boolean) {
        if (retry) {
            // The bar shown here is hidden by the requestLiveData observer when the result
            // arrives.
            requireView().findViewById<ProgressBar?>(R.id.rank_process_bar)!!.visibility = View.VISIBLE
        }
        viewModel.loadRankList(index, page)
    }

    @StringRes
    private fun errorStringResFor(errorCode: Int?): Int {
        // Codes 2 and 500 share one message; 0 and 4 have their own, and null or any other code
        // falls to the generic one.
        return when (errorCode) {
            0 -> R.string.home_rank_net_error_0
            2 -> R.string.home_rank_net_error_2
            4 -> R.string.home_rank_net_error_4
            500 -> R.string.home_rank_net_error_2
            else -> R.string.home_rank_net_error_else
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onGameClick(position: Int, holder: RankItemViewHolder, game: RankGame?, pagerIndex: Int) {
        // A null game shows the generic error toast and opens nothing.
        if (game != null) {
            L.d("rank_analytics", HomeTabEvents.openRankItem, "labelIndex:" + (pagerIndex + 1),
                    "labelName:" + requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs[pagerIndex].title, "position:" + (position + 1), "gameId:" + game.id, "displayName:" + game.displayName)
            Analytics.kind(HomeTabEvents.openRankItem).put("labelIndex", pagerIndex + 1).put("labelName", requireView().findViewById<RankTabBar?>(R.id.rank_rank_tab_bar)!!.tabs[pagerIndex].title).put("gamePosition", position + 1).put("gameId", game.id).put("displayName", game.displayName).send()
            // Tab and item positions are passed one-based, so the third item in the first tab
            // gives param1 1 and param2 3.
            ModulesMgr.get(IGameDetailModule::class.java)?.gotoDetail(this@RankFragment.context, game.toMetaInfo(), ResIdBean.obtain().setCategoryID(3201).setParam1(pagerIndex + 1).setParam2(position + 1))
        } else {
            ToastUtil.showShort(R.string.home_rank_net_error_else)
        }
    }

    companion object {
        @JvmField
        val defaultTabs: ArrayList<RankTabEnum> = arrayListOf<RankTabEnum>().apply {
            add(RankTabEnum.POPULAR)
            add(RankTabEnum.NEW)
            if (!LibBuildConfig.IS_GLOBAL) {
                add(RankTabEnum.FAST)
                add(RankTabEnum.DOWNLOAD)
                add(RankTabEnum.EXPECT)
            }
        }
    }
}
