/*
 * Runs the community page for one game circle: a collapsible header with circle info and pinned
 * top posts, and a ViewPager of post lists whose tabs start as "newest" and "hottest" and later
 * gain one tab per block. initData must run setupTabs before the view model is observed, because
 * updateGameCircle writes into the pagerAdapter that setupTabs creates. Data flows from
 * CommunityMainViewModel LiveData into handlers that fill views. Publish clicks pass through
 * login, ban, exam and rule checks before opening the editor. Upload events from EventBus switch
 * pages and hand posts to CommunityBlocksViewModel, and views are looked up through a cache that
 * onDestroyView clears.
 */
package com.meta.community.main.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.base.LibApp
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.dp
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.mmkv.MMKVManager
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DateUtils
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.CommunityRuleBean
import com.meta.community.bean.ForbidBean
import com.meta.community.bean.GameCircleBean
import com.meta.community.bean.GameCircleDataBean
import com.meta.community.bean.GameDetailBean
import com.meta.community.bean.ListBean
import com.meta.community.bean.PublishQABean
import com.meta.community.bean.TopListBean
import com.meta.community.constant.CommunityToggleControl
import com.meta.community.main.CommunityBlocksViewModel
import com.meta.community.main.CommunityMainViewModel
import com.meta.community.main.adapter.CommunityMainPagerAdapter
import com.meta.community.main.adapter.CommunityTopAdapter
import com.meta.community.view.CommunityTabLayout
import com.meta.community.view.flexible.FlexibleLayout
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.event.UploadFileEvent
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.router.interfaces.business.home.IRecommendModule
import com.meta.router.interfaces.business.publishpost.IPublishModule
import com.meta.widget.LoadingStateView
import com.meta.widget.img.MetaImageView
import torterio.core.common.event.PushUpdateEvent
import app.report.params.ReportParams
import com.torterio.base.util.CountAbbreviator
import shared.common.utils.res.ResUtil
import torterio.core.common.util.StatusBarUtil
import com.torterio.base.util.TextHelper
import app.community.maintab.CommunityMainTabInfo
import torterio.core.community.constant.CommunityEvents
import com.meta.config.LibBuildConfig
import torterio.core.community.event.AppBarExpandedEvent
import app.community.event.RefreshEvent
import app.community.event.CommunityNameEvent
import app.feed.report.params.GameCircleNavigator
import app.feed.report.params.CommunityLoginHelper
import app.feed.report.params.CommunityPlayHelper
import app.feed.report.params.ExamHelper
import torterio.core.community.widget.Badge
import torterio.core.community.widget.BadgeView
import torterio.core.community.widget.pull.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class CommunityMainFragment : BaseKtFragment() {

    /**
     * Resolved once when the fragment is constructed; only goToMessageBox uses it.
     */
    private val homeModule: IHomeModule = ModulesMgr.get(IHomeModule::class.java)
    /**
     * Reused buffer for getLocationOnScreen in the visible-index searches; element 1 (read as
     * last()) is the screen y coordinate.
     */
    private val tempLocation = IntArray(2)

    /**
     * Copied from the second element of each gameCircleData pair; while true, the top adapter's
     * show listener sends no item-show events.
     */
    private var isRefresh = false
    /**
     * Becomes true after the first non-empty block list is turned into tabs. Later block emissions
     * are then ignored, and newest-tab click events are sent only from then on.
     */
    private var blocksLoaded = false
    private lateinit var viewModel: CommunityMainViewModel
    private var topAdapter: CommunityTopAdapter? = null
    /**
     * gameCircleName, gameId and gameCircleId start from the arguments, are overwritten by
     * updateGameCircle and are copied into pagerAdapter there.
     */
    private var gameCircleName: String? = null
    private var gameId: Long? = null
    private var gameCircleId: String? = null
    /**
     * Block to open once block tabs exist; it is set to null only after a matching tab has been
     * selected.
     */
    private var blockIdFromArgs: String? = null
    private lateinit var pagerAdapter: CommunityMainPagerAdapter
    /**
     * True from onRefresh until hideRefresh, so a second pull during a load does not start another
     * request.
     */
    private var refreshing = false
    private lateinit var blockViewModel: CommunityBlocksViewModel
    /**
     * The same list instance is handed to pagerAdapter, so block tabs added later show up after
     * notifyDataSetChanged. An index here equals the pager page and the tab position.
     */
    var tabs = ArrayList<CommunityMainTabInfo>()
        private set


    /**
     * Two badges, one on each toolbar's message icon; every update sets both to the same number.
     */
    private var whiteBadge: Badge? = null
    private var blackBadge: Badge? = null

    /**
     * Last reported range of top items. While it is [-1, -1], refreshVisibleTabs only records a
     * range and reports nothing.
     */
    private var visibleRange = intArrayOf(-1, -1) // 初始化范围索引为无效值
    /**
     * Created lazily by findCachedViewById and emptied by clearCache.
     */
    private var viewCacheMap: HashMap<Int, View?>? = null

    /**
     * Set in onResume; onPause reports the time elapsed since then as page duration.
     */
    private var resumeTime = 0L


    override fun getLayoutId(): Int = R.layout.fragment_community_main

    override fun initData() {
        gameId = arguments?.getLong("gameId") ?: gameId
        val resIdBean: ResIdBean? =
            arguments?.getSerializable(ResIdBean.KEY) as ResIdBean?
        gameCircleId = arguments?.getString("gameCircleId")
        blockIdFromArgs = arguments?.getString("blockId")
        // Tabs and pagerAdapter must exist before loading starts, because the gameCircleData
        // observer calls updateGameCircle, which writes to pagerAdapter.
        setupTabs()
        initViewModels()
        // The last argument is false for this first load; onRefresh passes true.
        viewModel.loadGameCircle(gameId, gameCircleId, false)
    }

    private fun initViewModels() {
        viewModel = ViewModelProvider(this)[CommunityMainViewModel::class.java]
        blockViewModel = ViewModelProvider(this)[CommunityBlocksViewModel::class.java]

        // A null pair gives isRefresh = false, and updateGameCircle then returns early on the null
        // data. Any emission first ends a pending pull-to-refresh.
        viewModel.gameCircleData.observe(this, {
            hideRefresh()
            isRefresh = it?.second ?: false
            updateGameCircle(it?.first)
        })

        // The same count goes to both toolbar badges.
        viewModel.whiteBadgeCount().observe(this, {
            whiteBadge?.setBadgeNumber(it)
            blackBadge?.setBadgeNumber(it)
        })

        // Errors also end a pending refresh, so the pull header does not stay in its refreshing
        // state.
        viewModel.errorMessage.observe(this, { error ->
            hideRefresh()
            if (!error.isNullOrEmpty()) {
                ToastUtil.showShort(error)
            }
        })

        // Results of a ban check go to handleForbid, which opens the editor, shows the ban dialog
        // or shows a toast.
        viewModel.forbidInfo.observe(this, {
            handleForbid(it)

        })

        // Emitted after fetchQaStatus from gotoPublishOrLogin; handlePublishQa decides between ban
        // dialog, exam and editor.
        viewModel.publishQa.observe(this, {
            handlePublishQa(it)
        })

        // Emitted after the ban dialog's "more" button asks for the rules.
        viewModel.communityRule.observe(this, {
            handleCommunityRule(it)
        })

        // Only the first non-empty list is applied. updateGameCircle requests blocks again on
        // every load, including refreshes, and the blocksLoaded check stops the tabs being added
        // twice.
        viewModel.blockDetails.observe(this, {
            if (blocksLoaded) return@observe
            if (it.isNullOrEmpty()) {
                return@observe
            }

            // 过滤 blockId 为空或名称为空的板块
            val filteredBlocks = it.filter { block ->
                block.blockId != null && !block.blockName.isNullOrEmpty()
            }

            // Each block becomes a tab whose first constructor argument is 3, where the two fixed
            // tabs use 1 and 2. Tab clicks, however, are told apart by position, not by this
            // value.
            val externalTabs = filteredBlocks.map { block ->
                CommunityMainTabInfo(
                    3,
                    block.blockId,
                    block.blockName.toString(),
                    0,
                    0
                )
            }
            // Appended after the two fixed tabs, so the block at list index i gets pager position
            // i + 2.
            tabs.addAll(externalTabs)

            (findCachedViewById(R.id.view_pager_home) as ViewPager).adapter?.notifyDataSetChanged()

            L.d(
                "comm_info",
                externalTabs.size,
                tabs.size,
                externalTabs,
                tabs,
                blockIdFromArgs
            )


            // Set before any selection below, so selecting position 0 from now on sends the
            // newest-tab event.
            blocksLoaded = true


            // Example: blockIdFromArgs "12" with tabs [newest, hottest, block 7, block 12] gives
            // webIndex 3, and that tab is selected. A non-numeric id keeps the current tab. An id
            // with no matching tab also keeps the current tab and leaves blockIdFromArgs set.
            val idStr = blockIdFromArgs
            if (!idStr.isNullOrEmpty()) {
                var id = 0
                try {
                    id = Integer.parseInt(blockIdFromArgs!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    selectTab((findCachedViewById(R.id.main_home_tab_layout) as TabLayout).selectedTabPosition)
                    return@observe
                }
                val webIndex =
                    tabs.indexOfFirst { tabItem -> tabItem.blockId == id }
                if (webIndex != -1) {
                    selectTab(webIndex)
                    blockIdFromArgs = null
                    return@observe
                }
            }

            // Keeps whichever tab was selected, but reapplies the custom tab views that the
            // rebuild dropped.
            selectTab((findCachedViewById(R.id.main_home_tab_layout) as TabLayout).selectedTabPosition)
        })
    }

    override fun initView(root: View) {

        // Paired with unregister in onDestroyView. Because the UploadFileEvent subscriber is
        // sticky, the last posted upload event is delivered as soon as this registers.
        EventBus.getDefault().register(this)

        // 设置状态栏
        StatusBarUtil.initStatusBar(requireActivity())


        // 调整白色状态条高度以适配状态栏
        val whiteStatusBarParams =
            findCachedViewById(R.id.tool_white_status_bar)!!.layoutParams as LinearLayout.LayoutParams
        // Both status spacers (white and plain) are set to the status bar height so the header
        // content starts below it.
        whiteStatusBarParams.height = DisplayUtil.getStatusBarHeight(context)
        findCachedViewById(R.id.tool_white_status_bar)!!.layoutParams = whiteStatusBarParams


        // 调整状态条高度以适配状态栏
        val statusBarParams =
            findCachedViewById(R.id.tool_status_bar)!!.layoutParams as LinearLayout.LayoutParams
        statusBarParams.height = DisplayUtil.getStatusBarHeight(context)
        findCachedViewById(R.id.tool_status_bar)!!.layoutParams = statusBarParams


        // 设置缩小的最小高度
        (findCachedViewById(R.id.collapsingToolbarLayout) as CollapsingToolbarLayout).minimumHeight =
            64.dp + DisplayUtil.getStatusBarHeight(context)


        // 头部
        // 点击【返回】
        (findCachedViewById(R.id.iv_back) as ImageView).setOnAntiViolenceClickListener {
            activity?.finish()
        }


        // 黑色蒙层 点击【返回】
        (findCachedViewById(R.id.img_black_back) as ImageView)
            .setOnAntiViolenceClickListener { activity?.finish() }


        // 点击【TOOLBAR标题】 展开头部
        (findCachedViewById(R.id.tv_title) as TextView).setOnAntiViolenceClickListener {

            (findCachedViewById(R.id.appBarLayout) as AppBarLayout).setExpanded(true)
            // Expanding by a title tap sends the same event as the offset listener does when it
            // reaches offset 0.
            EventBus.getDefault().post(AppBarExpandedEvent())
        }


        // 点击【消息按钮】 去我的消息列表
        (findCachedViewById(R.id.iv_msg) as ImageView).setOnAntiViolenceClickListener {
            goToMessageBox()
        }

        // 黑色蒙层 点击【消息按钮】
        (findCachedViewById(R.id.iv_black_msg) as ImageView)
            .setOnAntiViolenceClickListener { goToMessageBox() }


        // 消息角标
        initBadges()


        // 顶部派发
        (findCachedViewById(R.id.recyclerview_top) as RecyclerView).layoutManager =
            LinearLayoutManager(getActivity())


        // AppbarLayout滚动监听 处理顶部（工具条、圈子信息）显隐效果
        (findCachedViewById(R.id.appBarLayout) as AppBarLayout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

                // 是否完全展开
                val isCompletelyExpanded = verticalOffset == 0

                // 游戏信息区域高度
                val gameInfoHeight: Int = (findCachedViewById(R.id.ll_game) as LinearLayout).height

                // 偏移量绝对值
                val totalOffset = abs(verticalOffset)

                // 可滚动范围减去游戏信息区高度
                val titleToolbarOffset: Int = appBarLayout.totalScrollRange - gameInfoHeight

                // Branch order matters: 0 also lies in the second range, so the first branch must
                // catch it. If titleToolbarOffset is 0 or less, the second range is empty and
                // every non-zero offset takes the collapsed branch.
                when {
                    totalOffset == 0 -> {
                        (findCachedViewById(R.id.rl_black_toolbar) as LinearLayout).alpha = 0f
                        (findCachedViewById(R.id.rl_toolbar) as LinearLayout).alpha = 1f
                        StatusBarUtil.applyExpandedStyle(requireActivity())
                        EventBus.getDefault().post(AppBarExpandedEvent())
                    }

                    totalOffset in 0 until titleToolbarOffset -> {
                        // 计算显隐比例 通过透明度来控制显隐
                        val alpha =
                            abs(verticalOffset) / (appBarLayout.totalScrollRange - gameInfoHeight).toFloat()
                        (findCachedViewById(R.id.rl_black_toolbar) as LinearLayout).alpha = alpha
                        (findCachedViewById(R.id.rl_toolbar) as LinearLayout).alpha = 1 - alpha

                        // Clears the tab bar background only when one is present, so repeated
                        // scroll callbacks do not reassign it.
                        if ((findCachedViewById(R.id.tabLayoutContainer) as LinearLayout).background != null) {
                            (findCachedViewById(R.id.tabLayoutContainer) as LinearLayout).background = null
                        }
                    }

                    totalOffset >= appBarLayout.totalScrollRange - gameInfoHeight -> {
                        (findCachedViewById(R.id.rl_black_toolbar) as LinearLayout).alpha = 1f
                        (findCachedViewById(R.id.rl_toolbar) as LinearLayout).alpha = 0f
                        StatusBarUtil.applyCollapsedStyle(requireActivity())
                        // Runs on every offset callback while collapsed; reportTopItems compares
                        // against visibleRange, so only items newly in view are reported.
                        refreshVisibleTabs()

                        // Gives the tab bar a white background once, when collapsed.
                        if ((findCachedViewById(R.id.tabLayoutContainer) as LinearLayout).background == null) {
                            (findCachedViewById(R.id.tabLayoutContainer) as LinearLayout).background =
                                ResUtil.getDrawable(R.color.white)
                        }
                    }
                }

                (findCachedViewById(R.id.swipeRefreshLayout) as FlexibleLayout)
                    .setReadyListener { isCompletelyExpanded }
                (findCachedViewById(R.id.swipeRefreshLayout) as FlexibleLayout)
                    .setRefreshable(isCompletelyExpanded)


            })


        // 下拉刷新
        (findCachedViewById(R.id.swipeRefreshLayout) as FlexibleLayout)
            .setHeader(findCachedViewById(R.id.rl_community_top) as RelativeLayout)
            .setReadyListener { true }
            .setRefreshable(true)
            .setRefreshSize(40.dp)
            .setMaxPullHeight(DisplayUtil.getScreenHeight(getActivity()))
            .setRefreshTriggerHeight(DisplayUtil.getScreenHeight(getActivity()) / 4)
            .setOnRefreshListener(
                context, object : OnRefreshListener {
                    override fun onRefreshing() {
                        // onRefresh ignores the pull if a refresh is already running.
                        onRefresh()
                    }
                })


        // 点击【发布提问】
        (findCachedViewById(R.id.bt_community_publish) as CardView)
            .setOnAntiViolenceClickListener {
                // Clicks that arrive after the fragment is detached are dropped before
                // requireActivity could be called.
                if (!isAdded) return@setOnAntiViolenceClickListener
                gotoPublishOrLogin()
            }
    }

    /**
     * There are three outcomes. A logged-out user sees the login dialog. With new login and the
     * home-page toggle on, a user with no bound phone goes to phone login. Everyone else triggers
     * a Q&A status fetch, answered through publishQa and handled by handlePublishQa.
     */
    private fun gotoPublishOrLogin() {
        val login = CommunityLoginHelper.isLoggedIn()
        if (!login) {
            CommunityLoginHelper.showLoginDialog(requireActivity())
        } else if (CommunityLoginHelper.isNewLoginEnabled() && CommunityToggleControl.isEnterHomePageEnabled() && !CommunityLoginHelper.isPhoneBound()) {
            CommunityLoginHelper.loginByPhone(requireActivity(), null)
        } else {
            viewModel.fetchQaStatus()
        }
    }

    /**
     * s is parsed as epoch milliseconds for DateUtils.convertDate. If it is not numeric, or the
     * date comes back blank, the message is shown without a date.
     */
    private fun showForbidDialog(s: String) {
        var showText: String = getString(R.string.forbid_content)
        try {
            val convertDate = DateUtils.convertDate(s.toLong())
            if (!convertDate.isNullOrBlank()) {
                showText = getString(R.string.forbid_content, convertDate)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        activity?.let {
            SimpleDialogFragment.newInstance()
                .withLayoutRes(R.layout.dialog_article_comment)
                .setPendingText(
                    R.id.tv_content,
                    showText
                )
                .setClickListener(R.id.tv_more, {
                    // The rule request's result comes back through communityRule, and
                    // handleCommunityRule opens the rules page.
                    viewModel.fetchCommunityRule()
                })
                .setDismissViewId(R.id.tv_cancel)
                .withHorizontalMargin(DisplayUtil.dip2px(47f))
                .withCenterPosition()
                .withCancelable(false) //点击外部是否可以消失
                .showIn(it)
        }
    }

    /**
     * The exam state is updated before any check. Example: return_code 200 with endQuitTime one
     * minute in the future shows the ban dialog. With no or past endQuitTime, the exam dialog
     * opens if ExamHelper asks for it, otherwise the editor opens. A null bean or a non-200 code
     * also opens the editor.
     */
    private fun handlePublishQa(bean: PublishQABean?) {
        ExamHelper.updateExamState(bean)
        if (bean != null && bean.return_code == 200) {
            val endQuitTime = bean.data?.endQuitTime
            if (endQuitTime != null && endQuitTime > System.currentTimeMillis()) {
                L.d("Q&A_status 禁言")
                showForbidDialog(endQuitTime.toString())
            } else {
                if (ExamHelper.shouldShowExam(bean)) {
                    ExamHelper.showExamDialog(
                        activity,
                        bean.data?.examUrl
                    )
                } else {
                    L.d("Q&A_status 完美")
                    gotoPublish()
                }
            }
        } else {
            L.e("Q&A_status 接口wrong")
            gotoPublish()
        }
    }

    /**
     * The refresh layout is released while the view cache still holds it. The cache is cleared
     * last, so a recreated view is looked up again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        (findCachedViewById(R.id.swipeRefreshLayout) as FlexibleLayout).release()
        CommunityPlayHelper.resetState()
        EventBus.getDefault().unregister(this)
        clearCache()
    }

    /**
     * Duration runs from the matching onResume.
     */
    override fun onPause() {
        super.onPause()
        Analytics.kind(CommunityEvents.pageDuration)
            .put("gameCircleName", gameCircleName)
            .put("duration", System.currentTimeMillis() - resumeTime)
            .send()
    }

    override fun onResume() {
        super.onResume()

        resumeTime = System.currentTimeMillis()

        viewModel.onPageResume()

        // Each index is -2 when it cannot be computed. Example: both are -2, the check passes, and
        // reportTopItems skips every negative index, so nothing is sent.
        val firstVisibleIndex = findFirstVisibleIndex()
        val lastVisibleIndex = findLastVisibleIndex()
        if (firstVisibleIndex > lastVisibleIndex){
            return
        }
        // needCompare is false, so every item currently in view is reported again on each resume.
        reportTopItems(intArrayOf(firstVisibleIndex, lastVisibleIndex), false)
    }

    /**
     * The range is inclusive, and negative indices are skipped. With needCompare, indices inside
     * the previous visibleRange are skipped. Example: previous [0, 2] and current [1, 4] report
     * only 3 and 4.
     */
    private fun reportTopItems(range: IntArray, needCompare: Boolean) {
        for (item in range[0]..range[1]) {
            if (item >= 0 && (!needCompare || !(item >= visibleRange.first() && item <= visibleRange.last()))) {
                L.d("comm_maidian 发埋点", item)
                Analytics.kind(CommunityEvents.topItemShow)
                    .put("source", 3)
                    .put("gameCircleName", gameCircleName)
                    .put("resId", topAdapter?.dataList?.get(item)?.resId)
                    .send()
            }
        }
    }

    // 上报新滑入可见区域的顶部条目曝光，并记录当前可见范围
    private fun refreshVisibleTabs() {
        // With no top items there is nothing to report, and visibleRange stays unchanged.
        val adapterList = topAdapter?.dataList
        if (adapterList.isNullOrEmpty()) return

        val firstVisibleIndex = findFirstVisibleIndex()
        val lastVisibleIndex = findLastVisibleIndex()
        if (firstVisibleIndex > lastVisibleIndex){
            return
        }
        val currentRange = intArrayOf(firstVisibleIndex, lastVisibleIndex)
        // The first call after load only records the range; later calls report items that have
        // newly come into view.
        if (visibleRange.first() != -1 && visibleRange.last() != -1) {
            reportTopItems(currentRange, true)
        }
        visibleRange = currentRange
    }

    /**
     * Starts at the layout manager's first visible position and moves forward while the item's
     * bottom edge (screen y + height) is above the black toolbar's height. Example: toolbar height
     * 200 and an item at y 50 with height 100 gives a bottom of 150, so that item is skipped.
     * Returns -2 when there is no LinearLayoutManager or no view at an index.
     */
    private fun findFirstVisibleIndex(): Int {
        val layoutManager =
            (findCachedViewById(R.id.recyclerview_top) as RecyclerView).layoutManager
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return -2
        var index = linearLayoutManager.findFirstVisibleItemPosition()
        var currentView = linearLayoutManager.findViewByPosition(index) ?: return -2
        currentView.getLocationOnScreen(tempLocation)
        while (tempLocation.last() + currentView.height < (findCachedViewById(R.id.rl_black_toolbar) as LinearLayout).height) {
            currentView = linearLayoutManager.findViewByPosition(++index) ?: return -2
            currentView.getLocationOnScreen(tempLocation)
        }
        return index
    }

    /**
     * Mirror of findFirstVisibleIndex: starts at the last visible position and moves backward with
     * the same bottom-edge test, returning -2 when a view is missing.
     */
    private fun findLastVisibleIndex(): Int {
        val layoutManager =
            (findCachedViewById(R.id.recyclerview_top) as RecyclerView).layoutManager
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return -2
        var index = linearLayoutManager.findLastVisibleItemPosition()
        var currentView = linearLayoutManager.findViewByPosition(index) ?: return -2
        currentView.getLocationOnScreen(tempLocation)
        while (tempLocation.last() + currentView.height < (findCachedViewById(R.id.rl_black_toolbar) as LinearLayout).height) {
            currentView = linearLayoutManager.findViewByPosition(--index) ?: return -2
            currentView.getLocationOnScreen(tempLocation)
        }
        return index
    }

    /**
     * Acts only when the circle has no Android games. Then the game row and its divider are
     * hidden, and the top divider is shown only when there are top posts. When there are games,
     * nothing here changes and updatePlayGameButton handles the row.
     */
    private fun updateTopSection(
        topList: List<TopListBean>,
        androidGameList: List<GameDetailBean>?
    ) {
        if (androidGameList.isNullOrEmpty()) {
            findCachedViewById(R.id.view_top_comment_diver)!!.gone()
            (findCachedViewById(R.id.rl_community_game) as RelativeLayout).gone()
            if (topList.size > 0) {
                findCachedViewById(R.id.view_community_top_diver)!!.visible()
            } else {
                findCachedViewById(R.id.view_community_top_diver)!!.gone()
            }
        }
    }

    /**
     * Counts are shortened by CountAbbreviator before formatting. Example: feedCount 5 and
     * newFeedCount 0 show only the discussion label and hide the divider, which appears only when
     * both counts are above zero.
     */
    private fun updateGameStats(gameCircle: GameCircleBean) {
        val feedCount = CountAbbreviator.abbreviate(gameCircle.feedCount)
        (findCachedViewById(R.id.tv_game_info) as TextView).text =
            ResUtil.getString(R.string.community_num_discuss, feedCount)
        val newFeedCount = CountAbbreviator.abbreviate(gameCircle.newFeedCount)
        (findCachedViewById(R.id.tv_new_count) as TextView).text =
            ResUtil.getString(R.string.community_num_new, newFeedCount)

        if (gameCircle.feedCount > 0 && gameCircle.newFeedCount > 0) {
            findCachedViewById(R.id.view_community_count_diver)!!.visible()
        } else {
            findCachedViewById(R.id.view_community_count_diver)!!.gone()
        }

        if (gameCircle.feedCount > 0) {
            (findCachedViewById(R.id.tv_game_info) as TextView).visible()
        } else {
            (findCachedViewById(R.id.tv_game_info) as TextView).gone()
        }

        if (gameCircle.newFeedCount > 0) {
            (findCachedViewById(R.id.tv_new_count) as TextView).visible()
        } else {
            (findCachedViewById(R.id.tv_new_count) as TextView).gone()

        }
    }

    /**
     * With code 200, a blank end time means no ban and opens the editor, while any value is passed
     * to the dialog as a date string. Any other code shows the server message.
     */
    private fun handleForbid(bean: ForbidBean) {
        if (bean.return_code == 200) {
            val endQuitTime = bean.data?.endQuitTime
            if (endQuitTime.isNullOrBlank()) {
                gotoPublish()
            } else {
                showForbidDialog(endQuitTime)
            }
        } else {
            ToastUtil.showShort(bean.return_msg)
        }
    }

    /**
     * With code 200, the rules page opens with bean.data through the community module, if an
     * activity is attached. Any other code shows the server message.
     */
    private fun handleCommunityRule(bean: CommunityRuleBean) {
        if (bean.return_code == 200) {
            activity?.let {
                val mICommunityModule: ICommunityModule = ModulesMgr.get(
                    ICommunityModule::class.java
                )
                mICommunityModule.gotoCommunityWebDetail(it, bean.data)
            }
        } else {
            ToastUtil.showLong(bean.return_msg)
        }
    }

    /**
     * Returns early when detached or when data is null. If androidGameId cannot be parsed as a
     * Long, the earlier gameId is kept. The ids and name are then pushed into pagerAdapter so
     * pages created later use them.
     */
    private fun updateGameCircle(first: GameCircleDataBean?) {
        if (!isAdded) {
            return
        }
        if (first == null) {
            return
        }
        val gameCircleBean = first.gameCircle
        val topList = first.topList
        gameCircleName = gameCircleBean.name
        gameCircleId = gameCircleBean.id
        try {
            gameId = gameCircleBean.androidGameId.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        pagerAdapter.gameId = gameId
        pagerAdapter.gameCircleId = gameCircleId
        pagerAdapter.gameCircleName = gameCircleName
        val androidGameName = gameCircleBean.androidGameName


        val androidGameList = first.gameCircle.androidGameList
        // Block tabs for page 1 are requested on every circle load; the blockDetails observer
        // applies only the first non-empty result.
        viewModel.loadBlocks(gameCircleId, 1)

        // Publishing needs both a circle id and a name, the same pair gotoPublish checks.
        if (!gameCircleId.isNullOrBlank() && !gameCircleName.isNullOrBlank()) {
            (findCachedViewById(R.id.bt_community_publish) as CardView).visibility = View.VISIBLE
        } else {
            (findCachedViewById(R.id.bt_community_publish) as CardView).visibility = View.GONE
        }

        (findCachedViewById(R.id.tv_game_name) as TextView).text = gameCircleBean.name
        Analytics.kind(CommunityEvents.circleShow)
            .put("gameCircleName", gameCircleBean.name)
            .send()
        (findCachedViewById(R.id.tv_title) as TextView).text = gameCircleBean.name


        updateGameStats(gameCircleBean)


        (findCachedViewById(R.id.iv_game_icon) as MetaImageView).setUrl(first.gameCircle.icon)
        (findCachedViewById(R.id.iv_cover) as MetaImageView)
            .loadImage(first.gameCircle.backend, R.drawable.bg_community_mask)
        (findCachedViewById(R.id.tv_description) as TextView).text =
            gameCircleBean.description

        //顶部评论
        if (topList.size > 0) {
            (findCachedViewById(R.id.recyclerview_top) as RecyclerView).visibility = View.VISIBLE
            findCachedViewById(R.id.view_top_comment_diver)!!.apply {
                visible()
            }


            // A new adapter is built on every load, including refreshes. A click opens the post
            // detail for item.resId and logs a click whose location is always 1.
            topAdapter = CommunityTopAdapter(activity, topList) { item, _ ->
                GameCircleNavigator.openGameCircleDetail(
                    activity!!,
                    item.resId,
                    null,
                    null,
                    null,
                    null,
                    true
                )
                Analytics.kind(CommunityEvents.topItemClick)
                    .put("source", 3)
                    .put("gameCircleName", gameCircleBean.name)
                    .put("location", 1)  //pos 都是1
                    .put("resId", item.resId)
                    .send()
            }

            //埋点
            topAdapter?.setOnItemShowListener { item, loc ->
                if (!isRefresh) {
                    L.d("comm_maidian 发埋点", loc)
                    Analytics.kind(CommunityEvents.topItemShow)
                        .put("source", 3)
                        .put("gameCircleName", gameCircleBean.name)
                        .put("resId", item.resId)
                        .send()
                }
            }
            (findCachedViewById(R.id.recyclerview_top) as RecyclerView).adapter = topAdapter
        } else {
            (findCachedViewById(R.id.recyclerview_top) as RecyclerView).visibility = View.GONE
            findCachedViewById(R.id.view_top_comment_diver)!!.gone()
        }

        (findCachedViewById(R.id.loadingStateView) as LoadingStateView).hide()
        // Sends the circle name to other subscribers once the header is filled.
        EventBus.getDefault().post(CommunityNameEvent(gameCircleBean.name))

        // updateTopSection covers the case with no games; with games, the play button is wired
        // instead.
        updateTopSection(topList, androidGameList)
        if (!androidGameList.isNullOrEmpty()) {
            updatePlayGameButton(androidGameList)
        }
    }


    /**
     * Ignored while there are no tabs, since every branch maps block ids to tab positions.
     * UPLOAD_START and the failure statuses only move the pager. UPLOAD_FORBID saves a draft, and
     * the success statuses also pass the post to CommunityBlocksViewModel.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(fileEvent: UploadFileEvent) {
        L.d(
            "comm_main",
            fileEvent.status,
            fileEvent.blockIds,
            fileEvent.oldBlockIds,
            tabs.size
        )
        if (tabs.isEmpty()) return
        when (fileEvent.status) {
            UploadFileEvent.UPLOAD_START -> {
                scrollToBlockOnStart(fileEvent)
            }

            UploadFileEvent.UPLOAD_FAILED, UploadFileEvent.PUBLISH_FIELD -> {
                scrollToBlock(fileEvent)
            }

            UploadFileEvent.UPLOAD_FORBID -> {
                saveDraft(fileEvent)
            }

            UploadFileEvent.PUBLISH_SUCCESS -> {
                handlePublishSuccess(fileEvent)
            }

            UploadFileEvent.EDITE_SUCCESS -> {
                handleEditSuccess(fileEvent)
            }

            else -> {
            }
        }
    }

    /**
     * Login is checked again, because this is also reached from handleForbid and handlePublishQa.
     * Without both circle id and name, nothing happens and no click event is sent. The first-open
     * flag defaults to true and sends users to the rules screen; this method never changes the
     * flag.
     */
    private fun gotoPublish() {
        if (!isAdded) return

        if (!CommunityLoginHelper.isLoggedIn()) {
            val activity = requireActivity()
            CommunityLoginHelper.showLoginDialog(activity)
        } else {
            val id = gameCircleId
            val name = gameCircleName
            if (id != null && name != null) {
                if (MMKVManager.getCommunityEditFirstOpen()
                        .getBoolean("key_community_edit_first_open", true)
                ) {
                    val module = ModulesMgr.get(IPublishModule::class.java)
                    val activity = requireActivity()
                    module.gotoPublishRuleActivity(activity, id, name)
                } else {
                    val module = ModulesMgr.get(IPublishModule::class.java)
                    val activity = requireActivity()
                    module.gotoPublishPostActivity(activity, null, id, name)
                }
                Analytics.kind(CommunityEvents.publishClick)
                    .put("gameCircleName", name)
                    .send()
            }
        }
    }

    /**
     * Needs a resId. A block that cannot be matched falls back to index 0, the newest tab. The
     * order of updates is editedItem (id with the old index), then the page switch, then
     * selectedPage, then publishedItem with the new index. Example: oldBlockIds "7" at index 2 and
     * blockIds "12" at index 3 give editedItem (id, 2), page 3 and publishedItem (entry, 3). If
     * content fails to parse, nothing is updated.
     */
    private fun handleEditSuccess(event: UploadFileEvent) {
        val id = event.resId ?: return
        val idx = findBlockIndex(event.blockIds) ?: 0
        val oldIdx = findBlockIndex(event.oldBlockIds) ?: 0
        val entry: ListBean = try {
            Gson().fromJson(event.content, ListBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        blockViewModel.editedItem.value = id to oldIdx
        val viewPager = findCachedViewById(R.id.view_pager_home) as ViewPager?
        viewPager?.setCurrentItem(idx, false)
        blockViewModel.selectedPage.value = idx
        blockViewModel.publishedItem.value = entry to idx
    }

    /**
     * Same flow as an edit without editedItem. The post is parsed before the pager moves, so bad
     * content leaves the current page unchanged.
     */
    private fun handlePublishSuccess(event: UploadFileEvent) {
        if (tabs.isEmpty()) return

        val entry: ListBean = try {
            Gson().fromJson(event.content, ListBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val idx = findBlockIndex(event.blockIds) ?: 0
        val viewPager = findCachedViewById(R.id.view_pager_home) as ViewPager?
        viewPager?.setCurrentItem(idx, false)
        blockViewModel.selectedPage.value = idx
        blockViewModel.publishedItem.value = entry to idx
    }

    /**
     * Content is stored as its string form under the event's circle id; the pager is not moved.
     */
    private fun saveDraft(event: UploadFileEvent) {
        ModulesMgr.get(IPublishModule::class.java).saveLocalDraft(
            event.content.toString(),
            event.gameCircleId
        )
    }

    /**
     * An unknown block falls back to tab 0, and selectedPage is updated along with the pager.
     */
    private fun scrollToBlockOnStart(event: UploadFileEvent) {
        val idx = findBlockIndex(event.blockIds) ?: 0
        val viewPager = findCachedViewById(R.id.view_pager_home) as ViewPager?
        viewPager?.setCurrentItem(idx, false)
        blockViewModel.selectedPage.value = idx
    }

    /**
     * Moves to the block's tab, or to tab 0 if none matches, without updating selectedPage.
     */
    private fun scrollToBlock(event: UploadFileEvent) {
        val idx = findBlockIndex(event.blockIds)
        if (idx != null) {
            val viewPager = findCachedViewById(R.id.view_pager_home) as ViewPager?
            viewPager?.setCurrentItem(idx, false)
        } else {
            val viewPager = findCachedViewById(R.id.view_pager_home) as ViewPager?
            viewPager?.setCurrentItem(0, false)
        }
    }

    /**
     * Returns null for a null id, a non-integer string or no matching tab. Example: "12" becomes
     * 12 and returns the index of the tab whose blockId is 12.
     */
    private fun findBlockIndex(blockId: String?): Int? {
        if (blockId == null) return null
        val id = try {
            blockId.toInt()
        } catch (e: Exception) {
            return null
        }
        val index = tabs.indexOfFirst { it.blockId == id }
        if (index == -1) return null
        return index
    }

    /**
     * Gives every existing tab a new 14sp regular TextView, titled by TextHelper.ellipsize with 15
     * and true, and tags it with its tab info. It then selects defaultIndex; selection, or
     * reselection of the current tab, enlarges and bolds that tab through the listener. An
     * out-of-range index, such as -1 when nothing is selected, selects nothing.
     */
    private fun selectTab(defaultIndex: Int) {
        tabs.forEachIndexed { index, tabConfig ->
            val tab = (findCachedViewById(R.id.main_home_tab_layout) as CommunityTabLayout).getTabAt(index)
            if (tab != null) {
                tab.tag = tabs[index]
                val customView = TextView(context)
                customView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                customView.text = TextHelper.ellipsize(tabConfig.title, 15, true)
                customView.textSize = 14f
                customView.setTextColor(
                    ContextCompat.getColor(
                        LibApp.context,
                        R.color.color_1C1C1C
                    )
                )
                customView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tab.customView = customView
            }
        }
        (findCachedViewById(R.id.main_home_tab_layout) as CommunityTabLayout).getTabAt(defaultIndex)?.select()
    }

    /**
     * setupWithViewPager runs before the adapter is assigned; the TabLayout follows the pager's
     * adapter changes and creates tabs when the adapter is set. offscreenPageLimit 5 keeps up to
     * five pages on each side alive.
     */
    private fun setupTabs() {
        (findCachedViewById(R.id.main_home_tab_layout) as CommunityTabLayout)
            .setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM)
        (findCachedViewById(R.id.main_home_tab_layout) as CommunityTabLayout)
            .setupWithViewPager(findCachedViewById(R.id.view_pager_home) as ViewPager)

        (findCachedViewById(R.id.view_pager_home) as ViewPager).offscreenPageLimit = 5

        // The two fixed tabs take positions 0 (newest) and 1 (hottest); block tabs are appended
        // after them.
        tabs = arrayListOf(
            CommunityMainTabInfo(
                1,
                null,
                getString(R.string.newest_block),
                1,
                2
            ),

            CommunityMainTabInfo(
                2,
                null,
                getString(R.string.hottest_block),
                2,
                0
            )
        )
        // Circle id, name and gameId may still be null or argument values here; updateGameCircle
        // sets the real ones later.
        pagerAdapter = CommunityMainPagerAdapter(
            tabs, childFragmentManager, gameId, gameCircleId, gameCircleName
        )
        (findCachedViewById(R.id.view_pager_home) as ViewPager).adapter = pagerAdapter

        (findCachedViewById(R.id.main_home_tab_layout) as CommunityTabLayout)
            .addOnTabSelectedListener(object :
                TabLayout.ViewPagerOnTabSelectedListener(findCachedViewById(R.id.view_pager_home) as ViewPager) {
                // Position 0 sends the newest-tab event only once blocks have loaded; before that it
                // sends nothing. Position 1 always sends the hottest-tab
                // event.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The tab click drives the pager; onPageSelected below handles the opposite
                    // direction.
                    val position = tab.position
                    (findCachedViewById(R.id.view_pager_home) as ViewPager).currentItem = position

                    if (position == 0) {
                        if (blocksLoaded) Analytics.kind(CommunityEvents.newestTabClick).send()
                    } else if (position == 1) {
                        Analytics.kind(CommunityEvents.hottestTabClick).send()
                    } else {
                        // Positions 2 and above are block tabs, so tabs[position].blockId is the
                        // block clicked.
                        Analytics.kind(CommunityEvents.blockTabClick)
                            .put("gameCircleName", gameCircleName)
                            .put("blockId", tabs[position].blockId)
                            .send()
                    }

                    // A selected tab is shown at 18sp bold, and onTabUnselected returns it to 14sp
                    // regular, matching selectTab.
                    val customView: View? = tab.customView
                    if (customView is TextView) {
                        customView.textSize = 18f
                        customView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    super.onTabReselected(tab)
                    val customView: View? = tab?.customView
                    if (customView is TextView) {
                        customView.textSize = 18f
                        customView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    super.onTabUnselected(tab)
                    val customView: View? = tab?.customView
                    if (customView is TextView) {
                        customView.textSize = 14f
                        customView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            })

        (findCachedViewById(R.id.view_pager_home) as ViewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The isSelected check stops a loop with onTabSelected, which sets currentItem.
                override fun onPageSelected(position: Int) {
                    val tabs = findCachedViewById(R.id.main_home_tab_layout) as CommunityTabLayout
                    val tab = tabs.getTabAt(position)
                    if (tab != null && !tab.isSelected) {
                        tab.select()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        // Styles the two fixed tabs and selects "newest". blocksLoaded is still false, so no
        // newest-tab event is sent.
        selectTab(0)
    }

    /**
     * Each badge is bound to one toolbar's message icon with the same style; their numbers come
     * from whiteBadgeCount and PushUpdateEvent.
     */
    private fun initBadges() {
        whiteBadge = BadgeView(context)
            .bindTarget(findCachedViewById(R.id.iv_msg) as ImageView)
            .setBadgeTextSize(7f, true)
            .setBadgePadding(2f, true)
            .setBadgeGravity(Gravity.TOP or Gravity.END)
            .setBadgeBackgroundColor(Color.parseColor("#FF5000"))
            .setGravityOffset(10f, true)

        blackBadge = BadgeView(context)
            .bindTarget(findCachedViewById(R.id.iv_black_msg) as ImageView)
            .setBadgeTextSize(7f, true)
            .setBadgePadding(2f, true)
            .setBadgeGravity(Gravity.TOP or Gravity.END)
            .setBadgeBackgroundColor(Color.parseColor("#FF5000"))
            .setGravityOffset(10f, true)
    }

    override fun getPageName(): String {
        return "CommunityMainFragment"
    }

    /**
     * Shows the play label and binds the game row's click to this game list; each circle load
     * rebinds it.
     */
    private fun updatePlayGameButton(androidGameList: List<GameDetailBean>) {
        val tvGamePlay: TextView = findCachedViewById(R.id.tv_game_circle_play_game) as TextView
        tvGamePlay.visible()
        val rl = findCachedViewById(R.id.rl_community_game_click) as RelativeLayout
        rl.setOnAntiViolenceClickListener {
            gotoGameDetail(androidGameList)
        }
    }

    /**
     * With exactly one game, its detail page opens. Otherwise the community module's play-game
     * screen gets every game id. Example: three games pass three ids along with gameCircleId. The
     * click event is sent in both cases.
     */
    private fun gotoGameDetail(androidGameList: List<GameDetailBean>) {
        val mGameIds = ArrayList<Long>()
        for (gameDetailBean in androidGameList) {
            mGameIds.add(gameDetailBean.gameId)
        }
        if (androidGameList.size == 1) {
            openGameDetail(androidGameList[0].gameId, androidGameList[0].gameName)
        } else {
            context?.let {
                val mICommunityModule: ICommunityModule = ModulesMgr.get(
                    ICommunityModule::class.java
                )
                mICommunityModule.gotoPlayGame(
                    it,
                    mGameIds,
                    gameCircleId
                )
            }
        }
        Analytics.kind(CommunityEvents.playGameClick)
            .put("gameCircleName", gameCircleName)
            .send()
    }

    /**
     * The detail page gets a TorteRioInfo with the game id, name and CDN URL (base URL + id). The
     * same ResIdBean supplies both the navigation and the reported parameters.
     */
    private fun openGameDetail(gameId: Long, androidGameName: String?) {
        val resIdBean =
            ResIdBean.create().setCategoryID(4802)
                .setGameId(gameId.toString())
                .setSource(1)
        val url = LibBuildConfig.BASE_GAME_DETAIL_CDN_URL + gameId
        val mIGameDetail = ModulesMgr.get(IGameDetailModule::class.java)
        val appInfo = TorteRioInfo()
        appInfo.setGid(gameId)
        appInfo.name = androidGameName
        appInfo.cdnUrl = url
        mIGameDetail.gotoDetail(
            context,
            appInfo,
            resIdBean
        )
        Analytics.kind(CommunityEvents.gameDetailClick)
            .put("gameCircleId", gameCircleId)
            .put(ReportParams.buildParams(resIdBean))
            .send()
    }

    override fun lazyLoad() {
    }

    // 按 id 缓存查找到的 View；页面 View 不存在时返回 null
    fun findCachedViewById(id: Int): View? {
        if (viewCacheMap == null) {
            viewCacheMap = HashMap()
        }
        // A null result from findViewById is stored too, but the null check means the next call
        // looks the view up again.
        var view = viewCacheMap!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCacheMap!![id] = view
        }
        return view
    }

    override fun clearCache() {
        viewCacheMap?.clear()
    }

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    // 消息红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PushUpdateEvent) {
        updateMessageBadge()
    }

    private fun updateMessageBadge() {
        val messageNum =
            getImpl(IRecommendModule::class.java).getMessageNum()
        L.i("mingbin_PushUpdateEvent", messageNum)
        whiteBadge?.setBadgeNumber(messageNum)
        blackBadge?.setBadgeNumber(messageNum)
    }

    private fun goToMessageBox() {
        Analytics.kind(CommunityEvents.messageClick)
            .put("location", 1)
            .send()
        homeModule.goMessageBox(requireContext())
    }

    /**
     * The third argument true marks this load as a refresh. RefreshEvent carries the current pager
     * page so that page can reload too. The pull ends when hideRefresh runs on the next data or
     * error emission.
     */
    private fun onRefresh() {
        if (refreshing) return
        refreshing = true
        viewModel.loadGameCircle(gameId, gameCircleId, true)
        EventBus.getDefault().post(RefreshEvent((findCachedViewById(R.id.view_pager_home) as ViewPager).currentItem))
    }

    /**
     * Only a pending refresh is finished; emissions from ordinary loads leave the layout alone.
     */
    private fun hideRefresh() {
        if (refreshing) {
            refreshing = false
            (findCachedViewById(R.id.swipeRefreshLayout) as FlexibleLayout).finishRefresh()
        }
    }

    companion object {
        /**
         * The keys match those read in initData. gameId is stored only when non-null, while null
         * circle id, block id and ResIdBean are put into the Bundle as-is.
         */
        fun newInstance(gameId: Long?, gameCircleId: String?, id: String?, resId: ResIdBean?): CommunityMainFragment {
            val newFragment = CommunityMainFragment()
            val args = Bundle()
            if (null != gameId){
                args.putLong("gameId", gameId)
            }
            args.putString("gameCircleId", gameCircleId)
            args.putString("blockId", id)
            args.putSerializable(ResIdBean.KEY, resId)
            newFragment.arguments = args
            return newFragment
        }
    }
}
