/*
 * Shows one paged feed of posts for a game circle, optionally limited to a single block, with a
 * two-option sort bar, an upload-progress header, inline video autoplay and like/hate/dizzy
 * reactions. initView reads the arguments written by newInstance, normalizes them, derives
 * sortType, inflates the header views and builds the adapter over dataList. initData then wires
 * the ViewModels and requests page 1, and the feed and load-more LiveData results are written into
 * dataList or appended to the adapter. EventBus events, registered in initView and unregistered in
 * onDestroyView, refresh the feed, sync reactions, remove posts, report upload progress and rename
 * the circle. A CommunityBlocksViewModel scoped to the parent fragment lets sibling tabs push
 * published or edited posts and reselection scrolls. Every feed request is built from
 * gameCircleId, searchType, newestType, blockId and pageNum, so sort clicks and refreshes set
 * pageNum back to 1 before loading.
 */
package com.meta.community.main.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.google.gson.Gson
import com.meta.analytics.Analytics
import app.feed.common.util.ColorResolver
import common.support.resource.text.ResourceHelper
import com.meta.common.base.BaseKtFragment
import com.meta.common.base.LibApp
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.OneClickUtil
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.analytics.AnalyticsConstants
import com.meta.community.bean.ListBean
import com.meta.community.detail.viewmodle.ArticleDetailViewModel
import com.meta.community.home.CommunityHomePageActivity
import app.community.event.CommunityNameEvent
import app.community.event.LikeEvent
import app.community.event.MessageEvent
import app.community.event.PreLoadEvent
import app.community.event.RefreshEvent
import app.community.event.ResourceInfo
import app.community.event.UserFollowInfo
import app.feed.report.params.CommunityPlayHelper
import app.feed.report.params.GameCircleNavigator
import app.feed.report.params.CommunityLoginHelper
import com.meta.community.main.CommunityBlocksViewModel
import com.meta.community.main.CommunityMainViewModel
import com.meta.community.main.adapter.CircleBlockAdapter
import community.widget.ControlLoadMoreView
import com.meta.p4n.trace.L
import com.meta.pojos.event.UploadFileEvent
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.publishpost.IPublishModule
import com.meta.widget.img.MetaImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the click listener for the two sort switches only; onClick ignores any other view.
 */
class CircleBlockFragment : BaseKtFragment(), View.OnClickListener {
    /**
     * Assigned in initViewModels, which initData calls; feed loads, load-more and reaction
     * requests all go through it, so those paths need initData to have run first.
     */
    private lateinit var viewModel: CommunityMainViewModel
    /**
     * Obtained from the parent fragment's ViewModelProvider, so every sibling tab under the same
     * parent observes the same instance.
     */
    lateinit var blocksViewModel: CommunityBlocksViewModel
    /**
     * Cached from the adapter at the end of initAdapter; the loadMoreResult observer and
     * refreshList drive its complete, fail and end states.
     */
    private var loadMoreModule: BaseLoadMoreModule? = null

    private var adapter: CircleBlockAdapter? = null
    private var endLoadMoreView: ControlLoadMoreView? = null

    /**
     * Both switches stay null when sortType is sort_none, because initSortBar then inflates no
     * sort bar.
     */
    private var leftSwitch: TextView? = null
    private var rightSwitch: TextView? = null
    /**
     * One-based page counter. Load-more pre-increments it, a failed page decrements it, and
     * refresh or sort changes reset it. Example: pages 1 and 2 are shown, load-more requests 3, it
     * fails and pageNum returns to 2, so the retry asks for 3 again.
     */
    private var pageNum = 1
    private var gameId: Long? = 0
    private var sortBarView: View? = null
    /**
     * sort_none means no sort bar is shown; the value is chosen once in initSortBar and is not
     * changed afterwards.
     */
    private var sortType = "sort_none" //新上热榜: sort_new_hot   |  最新回复：sort_reply_create
    /**
     * Holds the sort_new_hot choice, where 1 is the left switch and 2 is the right; a missing
     * argument reads as 0 and is turned into 1 in initView.
     */
    private var searchType = 1
    /**
     * Under sort_reply_create the mapping is reversed compared with searchType: 2 is the left
     * switch and 1 is the right.
     */
    private var newestType = 2 //1 最新发布  2 最新回复
    /**
     * Index of this tab among its siblings. Tab 0 also accepts published, edited, removed and
     * reselection signals aimed at any tab; -1 is used when no position argument exists.
     */
    private var position = -1
    /**
     * A freshly published post that addTopBean put at the top. setDataList re-inserts it after a
     * full reload until the server list contains a post with the same resId.
     */
    private var pendingBean: ListBean? = null
    /**
     * Null means the whole-circle feed; an argument of 0 (which is also what a missing key reads
     * as) is turned into null.
     */
    private var blockId: Int? = null
    private var gameCircleId: String? = null
    private var gameCircleName: String? = null
    /**
     * Set by a matching PreLoadEvent; while true, exposure tracking is skipped and setDataList
     * does not re-insert pendingBean.
     */
    private var preloaded = false
    /**
     * An UPLOAD_START event received before the upload header could show it; handleUploadEvent()
     * replays it once the header exists.
     */
    private var pendingUploadEvent: UploadFileEvent? = null
    /**
     * Upload-progress header, added at header index 0 in initAdapter.
     */
    private var uploadProgressView: View? = null
    /**
     * Maps uid to the latest follow state from UserFollowInfo events; openDetail copies it onto a
     * post before serializing it.
     */
    val followMap = HashMap<String, String>()
    private var screenHeight = DisplayUtil.getScreenHeight(LibApp.getContext())
    /**
     * Reused buffer for getLocationOnScreen; the last element is the view's top y in screen
     * pixels.
     */
    val location = IntArray(2)
    private var dataList = ArrayList<ListBean>()
    /**
     * Created per instance and filled by newInstance; onEvent(CommunityNameEvent) falls back to it
     * when arguments is null.
     */
    private val argsBundle = Bundle()

    /**
     * The order matters here: searchType and blockId are normalized before initSortBar derives
     * sortType from them, and uploadProgressView is inflated before initAdapter adds it as a
     * header.
     */
    override fun initView(view: View) {
        // Registering also delivers the latest sticky UploadFileEvent. Because the adapter does
        // not exist yet, only an UPLOAD_START is kept in pendingUploadEvent, to be replayed from
        // initAdapter.
        EventBus.getDefault().register(this)

        // Bundle.getLong returns 0 for a missing key, so the fallback to the field only applies
        // when arguments itself is null; the same holds for the getInt reads below.
        gameId = arguments?.getLong("gameId") ?: gameId
        searchType = arguments?.getInt("searchType") ?: searchType
        newestType = arguments?.getInt("newestType") ?: newestType
        blockId = arguments?.getInt("blockId") ?: blockId
        gameCircleId = (arguments?.getString("gameCircleId") ?: gameCircleId)
        position = arguments?.getInt("position") ?: -1
        gameCircleName = arguments?.getString("key_add_game_circle_name") ?: gameCircleName
        // A missing searchType reads as 0 and is treated as 1. This matters for initSortBar, where
        // searchType 1 without a block selects sort_reply_create.
        if (searchType == 0) searchType = 1
        // Example: newInstance with blockId = null stores no key, getInt yields 0, and here that
        // becomes null, so the whole-circle feed is used.
        if (blockId != null && blockId == 0) blockId = null

        uploadProgressView = ColorResolver.inflate(R.layout.upload_progress)
        initSortBar()

        requireView().findViewById<RecyclerView>(R.id.message_recycler_view).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.message_recycler_view)
            .addOnScrollListener(scrollListener)

        requireView().findViewById<RelativeLayout>(R.id.fl_root).background =
            requireActivity().getDrawable(R.color.new_home_background_gray)
        initAdapter()
        keepScreenOn()
    }

    /**
     * Keeps the host window's screen on and hands this fragment to CommunityPlayHelper.initPlayer
     * before any playback is started.
     */
    private fun keepScreenOn() {
        this.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        CommunityPlayHelper.initPlayer(this)
    }

    /**
     * Shows the rll_game_circle_block loading view and requests page 1. The loading view is hidden
     * again by refreshList on success or by the feedErrorMessage observer on error.
     */
    override fun initData() {
        initViewModels()
        L.d("comm_mai initData", blockId, searchType)
        pageNum = 1
        requireView().findViewById<RelativeLayout>(R.id.rll_game_circle_block)?.visible()
        viewModel.loadGameCircleFeed(
            gameId,
            gameCircleId,
            searchType,
            newestType,
            blockId,
            pageNum,
            isRefresh = false
        )

    }

    /**
     * requireParentFragment throws when this fragment is not nested in another fragment, so this
     * fragment must be hosted as a child fragment.
     */
    private fun initViewModels() {
        blocksViewModel = ViewModelProvider(requireParentFragment()).get(
            CommunityBlocksViewModel::class.java
        )
        viewModel = ViewModelProvider(this).get(
            CommunityMainViewModel::class.java
        )

        // A full page replaces the list through refreshList; appended pages arrive through
        // loadMoreResult instead.
        viewModel.feedList.observe(this) { list ->
            refreshList(list)
        }
        viewModel.feedErrorMessage.observe(this) { message ->
            ToastUtil.showShort(message);
            view?.findViewById<RelativeLayout>(R.id.rll_game_circle_block)?.gone()
        }

        // Each result is a (status, list) pair for the page last requested by the load-more
        // listener.
        viewModel.loadMoreResult.observe(this) { result ->
            val (status, list) = result
            when (status) {
                LoadMoreStatus.Complete -> {
                    if (!list.isNullOrEmpty()) {
                        loadMoreModule?.loadMoreComplete()
                        // index is the last data index before appending, shifted by the header
                        // count. Example: 10 posts and 2 headers give index 9, so adapter row 11,
                        // the previous last post, is redrawn.
                        val index = adapter?.data?.lastIndex ?: 0
                        adapter?.addData(list)
                        adapter?.notifyItemChanged(index + (adapter?.headerLayoutCount ?: 0))
                    }
                }

                LoadMoreStatus.Fail -> {
                    // The failed page is requested again on retry.
                    pageNum--
                    loadMoreModule?.loadMoreFail()
                }
                // The end state is set even when the final page is empty; a non-empty final page
                // is still appended.
                LoadMoreStatus.End -> {
                    loadMoreModule?.loadMoreEnd()
                    if (!list.isNullOrEmpty()) {
                        val index = adapter?.data?.lastIndex ?: 0
                        adapter?.addData(list)
                        adapter?.notifyItemChanged(index + (adapter?.headerLayoutCount ?: 0))
                    }
                }

                else -> {
                }
            }
        }

        blocksViewModel.selectedPage.observe(this) {
            L.d("comm_main", position, it)
            // Because && binds tighter than ||, tab 0 scrolls to top on every emission, including
            // null, while other tabs scroll only when the emitted index equals their position.
            if (it != null && position == it || position == 0) {
                scrollToTop()
            }
        }
        blocksViewModel.publishedItem.observe(this) {
            L.d("comm_main", position, it.second)
            // The pair holds the new post and the target tab index; tab 0 inserts every published
            // post.
            if (position == it.second || position == 0) addTopBean(it.first)
        }

        blocksViewModel.editedItem.observe(this) {
            // The pair holds the edited post's resId and the target tab index; the post is removed
            // here and not re-fetched.
            if (position == it.second || position == 0) removeBlockById(it.first)
        }
    }

    /**
     * Returns null for the whole-circle feed; used for load-more requests, analytics and the
     * avatar-click source.
     */
    fun getBlockId(): Int? = blockId

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    override fun getPageName(): String {
        // Fixed page name, independent of which block or sort is shown.
        return "HotestFragment"
    }

    /**
     * Empty; the first page is requested from initData instead.
     */
    override fun lazyLoad() {
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.community_fragment_tab
    }

    /**
     * Only the two sort switches are handled. Each tap updates the selection, tells the adapter,
     * reports analytics and reloads page 1 with isRefresh = false.
     */
    override fun onClick(view: View) {
        L.d(
            "comm_sort",
            sortType,
            searchType,
            newestType,
            position,
            isLeftSelected(searchType),
            isLeftSelected(newestType),
            isRightSelected(searchType),
            isRightSelected(newestType)
        )
        if (view == leftSwitch) {
            // Tapping the side that is already selected does nothing: left means searchType 1
            // under sort_new_hot or newestType 2 under sort_reply_create. No reload is sent.
            if (sortType == "sort_new_hot" && searchType == 1 || (sortType == "sort_reply_create" && newestType == 2)) return
            requireView().findViewById<RelativeLayout>(R.id.rll_game_circle_block)?.visible()
            // setSortSelection writes the new value into searchType or newestType, so the adapter
            // update and the request below already see the new sort.
            applyDefaultSort()
            if (sortType == "sort_new_hot") {
                adapter?.onReserved(searchType)
                Analytics.kind(AnalyticsConstants.SORT_NEWEST_BLOCK_CLICK)
                    .put("gameCircleName", gameCircleName)
                    .send()
            } else if (sortType == "sort_reply_create") {
                adapter?.newestType = newestType
                Analytics.kind(AnalyticsConstants.SORT_NEWEST_REPLY_CLICK)
                    .put("gameCircleName", gameCircleName)
                    .send()
            }
            L.d("comm_mai leftBt", blockId, searchType, newestType)
            pageNum = 1
            viewModel.loadGameCircleFeed(
                gameId,
                gameCircleId,
                searchType,
                newestType,
                blockId,
                pageNum,
                isRefresh = false
            )
        } else if (view == rightSwitch) {
            // Mirror of the left-side check: right means searchType 2 under sort_new_hot or
            // newestType 1 under sort_reply_create.
            if (sortType == "sort_new_hot" && searchType == 2 || (sortType == "sort_reply_create" && newestType == 1)) return
            requireView().findViewById<RelativeLayout>(R.id.rll_game_circle_block)?.visible()
            applyAlternateSort()
            if (sortType == "sort_new_hot") {
                adapter?.onReserved(searchType)
                Analytics.kind(AnalyticsConstants.SORT_HOTTEST_BLOCK_CLICK)
                    .put("gameCircleName", gameCircleName)
                    .send()
            } else if (sortType == "sort_reply_create") {
                adapter?.newestType = newestType
                Analytics.kind(AnalyticsConstants.SORT_NEWEST_CREATE_CLICK)
                    .put("gameCircleName", gameCircleName)
                    .send()
            }
            pageNum = 1
            L.d("comm_mai rightBt", blockId, searchType, newestType)
            viewModel.loadGameCircleFeed(
                gameId,
                gameCircleId,
                searchType,
                newestType,
                blockId,
                pageNum,
                isRefresh = false
            )
        }
    }

    /**
     * Returns the data index of the first post whose resId equals id, without the header offset.
     * It returns null for a null id, null data or no match.
     */
    private fun findBlockPosition(id: String?): Int? {
        return if (adapter?.data == null || id == null) {
            null
        } else {
            val index = adapter?.data?.indexOfFirst { id == it.resId }
            if (index != null && index != -1) index else null
        }
    }

    /**
     * Removes the first post with this resId. The removal is announced at the data index plus the
     * header count. Example: with 2 headers, data index 3 becomes adapter row 5. When the list
     * becomes empty, the whole adapter is refreshed instead.
     */
    fun removeBlockById(id: String?) {
        if (adapter?.data == null) return
        val removeIndex = findBlockPosition(id) ?: return
        val offsetIndex = adapter?.headerLayoutCount ?: 0
        adapter?.data?.removeAt(removeIndex)
        // Video state is reset before the removal is announced, because rows below the removed one
        // shift up by one position.
        adapter?.resetVideoState()

        if (adapter?.data.isNullOrEmpty()) {
            adapter?.notifyDataSetChanged()
        } else {
            adapter?.notifyItemRemoved(removeIndex + offsetIndex)
        }
    }

    /**
     * Jumps to the top without animation; the MessageEvent handler uses a smooth scroll instead.
     */
    fun scrollToTop() {
        val message_recycler_view = view?.findViewById<RecyclerView>(R.id.message_recycler_view)
        message_recycler_view?.scrollToPosition(0)
    }


    /**
     * First paints both switches as unselected. Then it stores selectType into searchType or
     * newestType, depending on sortType, and highlights the matching side. Under sort_none neither
     * value changes and nothing is highlighted.
     */
    private fun setSortSelection(selectType: Int) {
        leftSwitch?.background =
            LibApp.getContext().getDrawable(R.drawable.bg_post_sort_unselect_switch)
        leftSwitch?.setTextColor(
            ContextCompat.getColor(
                LibApp.getContext(),
                R.color.gray_33
            )
        )
        leftSwitch?.typeface = Typeface.DEFAULT
        rightSwitch?.background =
            LibApp.getContext().getDrawable(R.drawable.bg_post_sort_unselect_switch)
        rightSwitch?.setTextColor(
            ContextCompat.getColor(
                LibApp.getContext(),
                R.color.gray_33
            )
        )
        rightSwitch?.typeface = Typeface.DEFAULT
        // The same selectType means opposite sides in the two modes; isLeftSelected and
        // isRightSelected hold that mapping.
        if (sortType == "sort_new_hot") searchType = selectType
        else if (sortType == "sort_reply_create") newestType = selectType

        // selectType has just been stored, so the side checks are made against the value now in
        // effect.
        if (isRightSelected(selectType)) {
            rightSwitch?.background =
                LibApp.getContext().getDrawable(R.drawable.bg_post_sort_select_switch)
            rightSwitch?.setTextColor(
                ContextCompat.getColor(
                    LibApp.getContext(),
                    R.color.color_1C1C1C
                )
            )
            rightSwitch?.typeface = Typeface.DEFAULT_BOLD
        } else if (isLeftSelected(selectType)) {
            leftSwitch?.background =
                LibApp.getContext().getDrawable(R.drawable.bg_post_sort_select_switch)
            leftSwitch?.setTextColor(
                ContextCompat.getColor(
                    LibApp.getContext(),
                    R.color.color_1C1C1C
                )
            )
            leftSwitch?.typeface = Typeface.DEFAULT_BOLD
        }
        adapter?.resetVideoState()
    }

    /**
     * True for 1 under sort_new_hot or 2 under sort_reply_create; false for any other value and
     * always false under sort_none.
     */
    fun isLeftSelected(selectType: Int): Boolean {
        return sortType == "sort_new_hot" && selectType == 1 || sortType == "sort_reply_create" && selectType == 2
    }

    fun isRightSelected(selectType: Int): Boolean {
        return sortType == "sort_new_hot" && selectType == 2 || sortType == "sort_reply_create" && selectType == 1
    }

    /**
     * Selects the left option of the current mode.
     */
    private fun applyDefaultSort() {
        if (sortType == "sort_new_hot") setSortSelection(1)
        else if (sortType == "sort_reply_create") setSortSelection(2)
    }

    /**
     * Selects the right option of the current mode.
     */
    private fun applyAlternateSort() {
        if (sortType == "sort_new_hot") setSortSelection(2)
        else if (sortType == "sort_reply_create") setSortSelection(1)
    }

    private fun initSortBar() {
        // Example: blockId null with searchType 2 gives sort_none, so no sort bar header is built
        // and both switches stay null.
        sortType = if (blockId != null) {
            "sort_new_hot"
        } else if (blockId == null && searchType == 1) {
            "sort_reply_create"
        } else {
            "sort_none"
        }
        L.d("comm_sort", sortType, searchType, newestType, position)
        if (sortType != "sort_none") {
            // The bar becomes header index 1 in initAdapter; its switches route taps to onClick.
            sortBarView = ColorResolver.inflate(R.layout.include_block_sort_bar)
            rightSwitch = sortBarView?.findViewById(R.id.tv_circle_switch_right)
            leftSwitch = sortBarView?.findViewById(R.id.tv_circle_switch_left)
            if (sortType == "sort_new_hot") {
                leftSwitch?.text = ResourceHelper.getString(R.string.newest_block)
                rightSwitch?.text = ResourceHelper.getString(R.string.hottest_block)
            } else if (sortType == "sort_reply_create") {
                leftSwitch?.text = ResourceHelper.getString(R.string.newest_reply)
                rightSwitch?.text = ResourceHelper.getString(R.string.newest_create)
            }
            rightSwitch?.setOnClickListener(this)
            leftSwitch?.setOnClickListener(this)
            // This runs before initData, so it overwrites the argument value. Under sort_new_hot
            // searchType becomes 1, and under sort_reply_create newestType becomes 2, and page 1
            // is requested with that value.
            applyDefaultSort()
        }
    }

    /**
     * Puts a newly published post at the front of dataList and remembers it as pendingBean. For
     * block feeds the left sort option is selected again. The insertion is announced at the first
     * row after the headers.
     */
    private fun addTopBean(bean: ListBean) {
        if (adapter?.data == null) adapter?.data = ArrayList()
        dataList.add(0, bean)
        pendingBean = bean
        if (blockId != null) applyDefaultSort()
        val offsetIndex = adapter?.headerLayoutCount ?: 0
        adapter?.resetVideoState()
        L.d("comm_main", offsetIndex)
        adapter?.notifyItemInserted(offsetIndex)
    }

    /**
     * Rebuilds dataList from a full page. Example: X was just published and the server returns [A,
     * B], so the list becomes [X, A, B] and pendingBean is cleared. If the server already returns
     * X, its own copy is used and pendingBean is left set. Null or empty data empties the list.
     */
    fun setDataList(data: List<ListBean>?) {
        dataList.clear()
        val bean = pendingBean
        if (!preloaded && !data.isNullOrEmpty() && bean != null && !containsBean(data)) {
            dataList.add(bean)
            pendingBean = null
        }
        if (data == null || data.isEmpty()) {
            adapter?.notifyDataSetChanged()
            return
        }
        dataList.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        L.d("comm_mai onEvent", blockId, searchType)
        if (event.type != null && event.type == position) {
            pageNum = 1
            viewModel.loadGameCircleFeed(
                gameId,
                gameCircleId,
                searchType,
                newestType,
                blockId,
                pageNum,
                isRefresh = true
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView, so no events reach this fragment after its view
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Video selection runs only when scrolling settles and the fragment is resumed, not on every
     * scroll frame.
     */
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isResumed) autoPlayVideo(
                    recyclerView
                )
            }
        }


    /**
     * findPlayPosition works in adapter positions, headers included. Subtracting the header count
     * gives the data index used for the bounds check. Example: 2 headers, 5 posts and playPosition
     * 7 give adjustIndex 5, which is out of range, so playback stops and playingPosition becomes
     * -1.
     */
    private fun autoPlayVideo(recyclerView: RecyclerView) {
        val lastPlayPosition = adapter?.playingPosition ?: -1

        val playPosition = CommunityPlayHelper.findPlayPosition(adapter?.playingPosition, adapter?.videoSources, recyclerView)
        val offsetIndex = adapter?.headerLayoutCount ?: 0
        val adjustIndex = playPosition - offsetIndex

        if (playPosition < 0 || adjustIndex >= (adapter?.data?.size ?: 0)) {
            adapter?.playingPosition = -1
            CommunityPlayHelper.stopPlayer()
            return
        }
        // If the player view at that row is not found, the method returns without switching and
        // playingPosition keeps its old value.
        val mPlayer = adapter?.getViewByPosition(playPosition, R.id.player) ?: return
        val playView = adapter?.getViewByPosition(playPosition, R.id.iv_play)
        val stopView = adapter?.getViewByPosition(lastPlayPosition, R.id.iv_play)
        // The source is looked up by the same adapter position; the previous row's play icon is
        // passed so the helper can update both rows.
        val dataSource = adapter?.videoSources?.get(playPosition)
        CommunityPlayHelper.switchPlayback(
            lastPlayPosition,
            playPosition,
            dataSource,
            playView,
            stopView,
            mPlayer as ViewGroup
        )
        adapter?.playingPosition = playPosition
    }

    /**
     * Only the tab with the same blockId and searchType takes the preload flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreLoad(event: PreLoadEvent) {
        if (event.blockId == blockId && event.searchType == searchType) {
            L.d("comm_mai 命中，更新preload状态", event.isPreLoad)
            preloaded = event.isPreLoad
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBlock: MessageEvent) {
        requireView().findViewById<RecyclerView?>(R.id.message_recycler_view)?.smoothScrollToPosition(0)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(fileEvent: UploadFileEvent) {
        L.d("comm_index", fileEvent.status, fileEvent.blockIds, fileEvent.oldBlockIds)
        if (adapter == null && UploadFileEvent.UPLOAD_START == fileEvent.status) {
            pendingUploadEvent = fileEvent
        }
        adapter?.let {
            if (it.hasHeaderLayout() && uploadProgressView != null) {
                handleUploadEvent(fileEvent)
            } else {
                if (UploadFileEvent.UPLOAD_START == fileEvent.status) {
                    pendingUploadEvent = fileEvent
                }
            }
        }
    }

    /**
     * With no argument it replays pendingUploadEvent and clears it afterwards, which is how
     * initAdapter shows an upload that started before the header existed. With an argument it
     * leaves pendingUploadEvent as it is.
     */
    private fun handleUploadEvent(event: UploadFileEvent? = null) {
        if (uploadProgressView == null) return
        val (fileEvent, isPending) = if (event == null) {
            val pending = pendingUploadEvent ?: return
            pending to true
        } else {
            event to false
        }

        when (fileEvent.status) {
            UploadFileEvent.UPLOAD_START -> showUploadProgress(fileEvent)
            UploadFileEvent.UPLOAD_PROGRESS -> {
                uploadProgressView?.findViewById<RelativeLayout>(R.id.rl_progress)?.visible()
                uploadProgressView?.findViewById<TextView>(R.id.upload_tv)?.text =
                    resources.getString(R.string.publishing)
                // percent is scaled by 100 and truncated, so 0.425 shows as 42.
                uploadProgressView?.findViewById<ProgressBar>(R.id.progrssbar)
                    ?.setProgress((fileEvent.percent * 100).toInt())
                uploadProgressView?.findViewById<LinearLayout>(R.id.ll_status)?.gone()
            }

            UploadFileEvent.UPLOAD_FAILED, UploadFileEvent.PUBLISH_FIELD -> showPublishFailed(fileEvent)
            UploadFileEvent.PUBLISH_ILLEGAL -> showPublishIllegal(fileEvent)
            // These statuses end the flow and only hide the progress row.
            UploadFileEvent.UPLOAD_FORBID, UploadFileEvent.PUBLISH_SUCCESS, UploadFileEvent.EDITE_SUCCESS -> {
                uploadProgressView?.findViewById<RelativeLayout>(R.id.rl_progress)?.gone()
            }
        }

        if (isPending) {
            pendingUploadEvent = null
        }
    }

    /**
     * Shows a failed state with an edit action. Tapping it hides the row and parses
     * fileEvent.content as a ListBean to get the post body for the publish screen, together with
     * the event's resId, circle and title.
     */
    private fun showPublishIllegal(fileEvent: UploadFileEvent) {
        uploadProgressView?.findViewById<RelativeLayout>(R.id.rl_progress)?.visible()
        uploadProgressView?.findViewById<ProgressBar>(R.id.progrssbar)?.progress = 0
        uploadProgressView?.findViewById<TextView>(R.id.upload_tv)?.text =
            resources.getString(R.string.upload_fail)
        uploadProgressView?.findViewById<MetaImageView>(R.id.status_iv)
            ?.setImageResource(R.drawable.icon_article_edit)
        uploadProgressView?.findViewById<TextView>(R.id.status_tv)?.text =
            resources.getString(R.string.edit)
        uploadProgressView?.findViewById<LinearLayout>(R.id.ll_status)?.visible()
        uploadProgressView?.findViewById<LinearLayout>(R.id.ll_status)
            ?.setOnAntiViolenceClickListener {
                uploadProgressView?.findViewById<RelativeLayout>(R.id.rl_progress)?.gone()
                val articleResponseBean =
                    Gson().fromJson(fileEvent.content, ListBean::class.java)
                ModulesMgr.get(IPublishModule::class.java)
                    .gotoPublishPostActivity(
                        requireActivity(),
                        fileEvent.resId,
                        fileEvent.gameCircleId,
                        fileEvent.gameCircleName,
                        articleResponseBean.content,
                        fileEvent.title
                    )
            }
    }

    /**
     * File uploads show the local file at path as the thumbnail, with a placeholder; other types
     * show the current percentage and a text-post icon.
     */
    private fun showUploadProgress(fileEvent: UploadFileEvent) {
        uploadProgressView?.findViewById<RelativeLayout>(R.id.rl_progress)?.visible()
        uploadProgressView?.findViewById<TextView>(R.id.upload_tv)?.text =
            resources.getString(R.string.publishing)
        if (TextUtils.equals(fileEvent.type, UploadFileEvent.UPLOAD_FILE)){
            uploadProgressView?.findViewById<MetaImageView>(R.id.upload_iv)
                ?.loadImage(fileEvent.path, R.drawable.app_icon_placeholder)
        } else {
            uploadProgressView?.findViewById<ProgressBar>(R.id.progrssbar)
                ?.progress = (fileEvent.percent * 100).toInt()
            uploadProgressView?.findViewById<MetaImageView>(R.id.upload_iv)
                ?.setImageResource(R.drawable.icon_publish_text)
        }
    }

    /**
     * Shows the error state with a republish action. Tapping it hides the action and posts a copy
     * of the event with status UPLOAD_AGAIN, for a subscriber of that status to act on. All other
     * fields are copied unchanged.
     */
    private fun showPublishFailed(fileEvent: UploadFileEvent) {
        uploadProgressView?.findViewById<RelativeLayout>(R.id.rl_progress)?.visible()
        uploadProgressView?.findViewById<ProgressBar>(R.id.progrssbar)
            ?.progress = (fileEvent.percent * 100).toInt()
        uploadProgressView?.findViewById<TextView>(R.id.upload_tv)?.text =
            resources.getString(R.string.upload_error)
        uploadProgressView?.findViewById<MetaImageView>(R.id.status_iv)
            ?.setImageResource(R.drawable.icon_republish)
        uploadProgressView?.findViewById<TextView>(R.id.status_tv)?.text =
            resources.getString(R.string.republish)
        uploadProgressView?.findViewById<LinearLayout>(R.id.ll_status)?.visible()
        uploadProgressView?.findViewById<LinearLayout>(R.id.ll_status)
            ?.setOnAntiViolenceClickListener {
                uploadProgressView?.findViewById<LinearLayout>(R.id.ll_status)?.gone()
                val event = UploadFileEvent(
                    fileEvent.path,
                    fileEvent.type,
                    fileEvent.percent,
                    UploadFileEvent.UPLOAD_AGAIN,
                    fileEvent.content,
                    fileEvent.title,
                    fileEvent.resId,
                    fileEvent.gameCircleId,
                    fileEvent.gameCircleName,
                    fileEvent.blockIds,
                    fileEvent.oldBlockIds
                )
                EventBus.getDefault().post(event)
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommunityNameEvent) {
        // The name is also copied to CommunityPlayHelper, so later play reporting uses the new
        // name.
        gameCircleName = event.communityName
        CommunityPlayHelper.gameCircleName = gameCircleName
        // Written into the fragment's existing arguments bundle, so the other arguments survive
        // and a recreated fragment restores the updated name.
        val args = arguments ?: argsBundle
        args.putString("key_add_game_circle_name", gameCircleName)
        arguments = args
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvaluate(event: ResourceInfo) {
        try {
            val label = event.label
            if (position == 0 || label?.toInt() == blockId) removeBlockById(event.resId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the POST_SHOW exposure event for one post, with the current searchType and blockId.
     */
    private fun trackBeanClick(bean: ListBean?) {
        Analytics.kind(AnalyticsConstants.POST_SHOW)
            .put("source", searchType)
            .put("gameCircleName", bean?.gameCircleName)
            .put("blockId", blockId)
            .put("resId", bean?.resId)
            .send()
    }

    /**
     * Only the view's top edge is compared with the screen height, so a row starting at or below
     * the bottom edge counts as hidden. Example: screen height 2340 and top 2400 give false. Rows
     * partly above the screen still count as shown, and a null view gives false.
     */
    fun isViewVisible(item: View?): Boolean {
        item ?: return false
        item.getLocationOnScreen(location)
        L.d("comm_show", location.last(), screenHeight)
        if (location.last() >= screenHeight) {
            L.d("comm_show 超了！没展示！")
            return false
        }
        return true
    }

    /**
     * Load-more is marked complete only once the RecyclerView has its adapter; the loading overlay
     * is hidden in every case.
     */
    private fun refreshList(data: List<ListBean>?) {
        setDataList(data)
        adapter?.resetVideoState()
        if (requireView().findViewById<RecyclerView>(R.id.message_recycler_view)?.adapter != null) {
            loadMoreModule?.loadMoreComplete()
        }
        view?.findViewById<RelativeLayout>(R.id.rll_game_circle_block)?.gone()
    }

    /**
     * Builds the adapter over dataList with two callbacks, one for row taps and one for reply
     * taps. Headers are added in a fixed order: upload at 0, then the sort bar at 1. Then
     * exposure, video and child-click listeners are wired, and the load-more module is cached.
     */
    private fun initAdapter() {
        val context = requireActivity()
        adapter = CircleBlockAdapter(
            context,
            searchType,
            newestType,
            dataList,
            { _, i ->
                L.d("comm_adapter -", i, adapter?.headerLayoutCount)
                // i is a data index; taps after the fragment is detached, or with a negative
                // index, are ignored.
                if (isAdded) {
                    if (i >= 0) {
                        adapter?.data?.get(i)?.let {
                            openDetail(it, i)
                        }
                    }
                }
            },
            { bean, item, position ->
                if (item == null) {
                    GameCircleNavigator.openGameCircleDetail(
                        requireActivity(),
                        bean.resId,
                        null,
                        null,
                        null,
                        "from_message",
                        true
                    )
                } else {
                    if (adapter?.data == null) return@CircleBlockAdapter
                    val activity = requireActivity()
                    val replyId = item.resource_id
                    val gson = Gson()
                    updateItem(bean, position)
                    GameCircleNavigator.openGameCircleDetail(
                        activity,
                        replyId,
                        gson.toJson(bean),
                        item.commented_id,
                        item.reply_id,
                        "from_message",
                        true
                    )
                }

                // location 2 marks a reply tap; openDetail reports location 1 for a post tap.
                Analytics.kind(AnalyticsConstants.POST_CLICK)
                    .put("source", searchType)
                    .put("gameCircleName", gameCircleName)
                    .put("location", 2)
                    .put("blockId", blockId)
                    .put("resId", bean.resId)
                    .send()
            })

        uploadProgressView?.let {
            // The header must exist before the replay, because the upload views live in it.
            adapter?.setHeaderView(it, 0)
            handleUploadEvent()
        }
        sortBarView?.let {
            // Present only when sortType is not sort_none.
            adapter?.setHeaderView(sortBarView!!, 1)
        }
        adapter?.setOnItemAttachListener { listBean, itemPosition ->
            if (preloaded) return@setOnItemAttachListener
            trackItemExposure(
                requireView().findViewById(R.id.message_recycler_view),
                listBean,
                itemPosition
            )
        }
        adapter?.setOnVideoLoadListener { player, dataSource ->
            if (!isResumed) return@setOnVideoLoadListener
            CommunityPlayHelper.startPlayback(player, dataSource, true)
            adapter?.playingPosition = 0
        }
        // This must be installed before loadMoreModule is cached below, because that step casts
        // the view to ControlLoadMoreView.
        adapter?.loadMoreModule?.loadMoreView = ControlLoadMoreView()
        requireView().findViewById<RecyclerView>(R.id.message_recycler_view).adapter = adapter
        (requireView().findViewById<RecyclerView>(R.id.message_recycler_view)
            .itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations =
            false
        adapter?.addChildClickViewIds(
            R.id.ll_root,
            R.id.tv_uname,
            R.id.cImageView,
            R.id.ll_like,
            R.id.ll_hate,
            R.id.ll_dizzy,
            R.id.ll_comment
        )
        adapter?.setOnItemChildClickListener { quickAdapter, view, position ->
            val item = quickAdapter.getItem(position)
            if (view == null || item == null || item !is ListBean) return@setOnItemChildClickListener
            when (view.id) {
                R.id.ll_root -> {
                    // Returns early when checkQuikClick reports a quick repeat click for this view
                    // id; the reaction and comment branches use the same check.
                    if (OneClickUtil.checkQuikClick(view.id)) return@setOnItemChildClickListener
                    openDetail(item, position)
                }

                R.id.tv_uname, R.id.cImageView -> {
                    // The profile is not opened for a user who has quit, but the avatar click is
                    // still reported.
                    if (item.userInfo?.isQuit != true && activity != null) {
                        ModulesMgr.get(ICommunityModule::class.java)
                            .gotoHomePage(
                                activity!!,
                                ModulesMgr.get(ILoginModule::class.java)
                                    .currentUserUUID,
                                item.uid,
                                CommunityHomePageActivity.SOURCE_COMMUNITY
                            )
                    }

                    // Whole-circle feeds report their searchType, while block feeds report the
                    // CIRCLE_LIST constant.
                    val source = if (getBlockId() == null) searchType else ArticleDetailViewModel.CIRCLE_LIST
                    Analytics.kind(AnalyticsConstants.USER_AVATAR_CLICK)
                        .put("source",source)
                        .send()


                }

                R.id.ll_like -> {
                    if (OneClickUtil.checkQuikClick(view.id)) return@setOnItemChildClickListener
                    if (!CommunityLoginHelper.isLoggedIn()) {
                        CommunityLoginHelper.showLoginDialog(requireActivity())
                    } else {
                        // Tapping the current reaction sends STATUS_NONE, otherwise the tapped
                        // reaction. The request gets the item before toggleEvaluate changes its
                        // local status and counts.
                        val status = if (item.evalutestatus == ListBean.STATUS_LIKE) ListBean.STATUS_NONE else ListBean.STATUS_LIKE
                        viewModel.evaluateItem(item, status)
                        toggleEvaluate(quickAdapter, view.findViewById<ImageView>(R.id.evalute_like), item, ListBean.STATUS_LIKE, position)

                        Analytics.kind(AnalyticsConstants.POST_LIKE_CLICK)
                            .put("source",searchType)
                            .put("gameCircleName",gameCircleName)
                            .put("blockId", getBlockId())
                            .send()
                    }
                }

                R.id.ll_hate -> {
                    if (OneClickUtil.checkQuikClick(view.id)) return@setOnItemChildClickListener
                    if (!CommunityLoginHelper.isLoggedIn()) {
                        CommunityLoginHelper.showLoginDialog(requireActivity())
                    } else {
                        val status = if (item.evalutestatus == ListBean.STATUS_HATE) ListBean.STATUS_NONE else ListBean.STATUS_HATE
                        viewModel.evaluateItem(item, status)
                        toggleEvaluate(quickAdapter, view.findViewById<ImageView>(R.id.evalute_hate), item, ListBean.STATUS_HATE, position)

                        Analytics.kind(AnalyticsConstants.POST_HATE_CLICK)
                            .put("blockId", getBlockId())
                            .put("source",searchType)
                            .put("gameCircleName",gameCircleName)
                            .send()
                    }
                }

                R.id.ll_dizzy -> {
                    if (OneClickUtil.checkQuikClick(view.id)) return@setOnItemChildClickListener
                    if (!CommunityLoginHelper.isLoggedIn()) {
                        CommunityLoginHelper.showLoginDialog(requireActivity())
                    } else {
                        val status = if (item.evalutestatus == ListBean.STATUS_DIZZY) ListBean.STATUS_NONE else ListBean.STATUS_DIZZY
                        viewModel.evaluateItem(item, status)
                        toggleEvaluate(quickAdapter, view.findViewById<ImageView>(R.id.evalute_dizzy), item, ListBean.STATUS_DIZZY, position)

                        Analytics.kind(AnalyticsConstants.POST_DIZZY_CLICK)
                            .put("blockId", getBlockId())
                            .put("source",searchType)
                            .put("gameCircleName",gameCircleName)
                            .send()
                    }
                }

                // Opens the post by resId alone, without the serialized post or any reply ids.
                R.id.ll_comment -> {
                    if (OneClickUtil.checkQuikClick(view.id)) return@setOnItemChildClickListener
                    GameCircleNavigator.openGameCircleDetail(
                        requireActivity(),
                        item.resId,
                        null,
                        null,
                        null,
                        "from_message",
                        true
                    )
                }
            }
        }
        loadMoreModule = adapter?.loadMoreModule
        // The cast relies on the ControlLoadMoreView installed above; its end text is shown when
        // no more pages remain.
        endLoadMoreView = loadMoreModule?.loadMoreView as ControlLoadMoreView
        if (endLoadMoreView != null) {
            endLoadMoreView!!.setLoadEndText(this.context?.getString(R.string.article_post_empty))
        }
        loadMoreModule?.setOnLoadMoreListener {
            // pageNum is incremented before the request, and the Fail branch of loadMoreResult
            // undoes it.
            viewModel.loadMoreFeed(
                gameId,
                gameCircleId,
                searchType,
                newestType,
                getBlockId(),
                ++pageNum
            )
            Analytics.kind(AnalyticsConstants.POST_LOAD_MORE)
                .put("source", searchType)
                .put("blockId", getBlockId())
                .put("gameCircleName",gameCircleName)
                .send()
        }
    }

    /**
     * Lifts the view 20 pixels over 100 ms, then drops it back over 300 ms with a bounce. Both
     * positions are taken from translationY at call time.
     */
    private fun playBounceAnimation(targetView: View) {
        val animatorUp = ObjectAnimator.ofFloat(
            targetView, "translationY", targetView.translationY, targetView.translationY - 20f
        )
        val animatorDown = ObjectAnimator.ofFloat(
            targetView, "translationY", targetView.translationY - 20f, targetView.translationY
        )
        animatorUp.setDuration(100)
        animatorDown.setDuration(300)
        //组合动画
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorDown).after(animatorUp)
        animatorDown.setInterpolator(BounceInterpolator())
        animatorSet.start()
    }

    /**
     * Updates the counts locally. Example: a liked post with likeCount 5 gets a hate tap, so
     * likeCount becomes 4, hateCount goes up by 1, the status becomes HATE and the icon bounces. A
     * second like tap on a liked post only takes likeCount from 5 to 4 and clears the status.
     */
    private fun toggleEvaluate(adapter: BaseQuickAdapter<*, *>, targetView: View, bean: ListBean, status: Int, position: Int) {
        // The header count comes from the fragment's adapter, because position is a data index and
        // the notification needs an adapter row.
        val headerCount = this.adapter?.headerLayoutCount ?: 0
        if (bean.evalutestatus == status) {
            //回退状态:已经是点击的状态点击取消
            when (status) {
                ListBean.STATUS_LIKE -> bean.likeCount -= 1
                ListBean.STATUS_HATE -> bean.hateCount -= 1 //减1
                ListBean.STATUS_DIZZY -> bean.dizzyCount -= 1
            }
            bean.evalutestatus = ListBean.STATUS_NONE //切换成无状态
            adapter.notifyItemChanged(position + headerCount, "evaluate")
        } else {
            //将原来的减1
            when (bean.evalutestatus) {
                ListBean.STATUS_LIKE -> bean.likeCount -= 1
                ListBean.STATUS_HATE -> bean.hateCount -= 1 //减1
                ListBean.STATUS_DIZZY -> bean.dizzyCount -= 1
            }
            bean.evalutestatus = status //切换成对应状态状态
            when (status) {
                ListBean.STATUS_LIKE -> bean.likeCount += 1 //加1
                ListBean.STATUS_HATE -> bean.hateCount += 1
                ListBean.STATUS_DIZZY -> bean.dizzyCount += 1
            }
            adapter.notifyItemChanged(position + headerCount, "evaluate")
            playBounceAnimation(targetView)
        }
    }

    /**
     * Increments clickCount and writes the post back at its data index. It throws
     * NullPointerException when the adapter or its data is null.
     */
    private fun updateItem(item: ListBean, itemPosition: Int): ListBean {
        item.clickCount = item.clickCount + 1
        adapter?.data?.set(itemPosition, item) ?: throw NullPointerException()
        return item
    }

    /**
     * Replaces isFollow only when a UserFollowInfo for this uid has been received; otherwise the
     * post keeps its own value.
     */
    private fun applyFollowState(item: ListBean): ListBean {
        val followState = followMap[item.uid]
        if (followState != null) {
            item.isFollow = followState
        }
        return item
    }

    /**
     * position is a data index; the row view is looked up at position plus the header count.
     * Nothing is sent when the layout manager is not linear, when the row is not laid out, or when
     * it starts below the screen.
     */
    private fun trackItemExposure(
        recyclerView: RecyclerView,
        item: ListBean,
        position: Int,
    ) {
        val offsetIndex = adapter?.headerLayoutCount ?: 0
        val linearLayout = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val view = linearLayout.findViewByPosition(position + offsetIndex)
        if (isViewVisible(view)) {
            trackBeanClick(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvaluate(userFollowInfo: UserFollowInfo) {
        followMap[userFollowInfo.uid] = userFollowInfo.isFollow
    }

    /**
     * The click count and follow state are updated before the post is serialized, so the detail
     * screen receives both.
     */
    private fun openDetail(item: ListBean, position: Int) {
        updateItem(item, position)
        applyFollowState(item)
        //跳转到帖子详情页面
        val context: Activity = requireActivity()
        GameCircleNavigator.openGameCircleDetail(
            context,
            item.resId,
            Gson().toJson(item),
            null,
            null,
            null,
            true
        )
        Analytics.kind(AnalyticsConstants.POST_CLICK)
            .put("source", searchType)
            .put("gameCircleName",gameCircleName)
            .put("location", 1)
            .put("blockId", blockId)
            .put("resId", item.resId)
            .send()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvaluate(info: LikeEvent) {
        val position: Int? = findBlockPosition(info.resId) //找到指定id的位置
        if (position != null) {
            val item = adapter?.getItem(position)
            item?.evalutestatus = info.evaluateStatus
            item?.likeCount = info.likeCount
            item?.dizzyCount = info.dizzyCount
            item?.hateCount = info.hateCount
            val headerCount: Int = adapter?.headerLayoutCount ?: 0
            adapter?.notifyItemChanged(position + headerCount, "evaluate")
        }
    }

    /**
     * Matches by resId against pendingBean; setDataList calls it only when pendingBean is not
     * null.
     */
    private fun containsBean(data: List<ListBean>): Boolean {
        data.forEach {
            if (it.resId == pendingBean?.resId) {
                return true
            }
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Clearing playingPosition makes the next autoPlayVideo treat no row as the previous
        // player.
        adapter?.playingPosition = -1
        CommunityPlayHelper.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        // Picks and starts the visible video again when the fragment returns to the foreground.
        autoPlayVideo(requireView().findViewById(R.id.message_recycler_view))
    }

    companion object {
        /**
         * Only non-null optional values are stored, so missing ones read back as 0 in initView:
         * gameId stays 0, searchType becomes 1 and blockId becomes null. circleId and blockName
         * are stored even when null.
         */
        fun newInstance(
            id: Long?,
            circleId: String?, blockName: String?, searchType: Int?, newestType: Int?,
            blockId: Int?, position: Int
        ) = CircleBlockFragment().apply {
            id?.let { argsBundle.putLong("gameId", it) }
            searchType?.let { argsBundle.putInt("searchType", it) }
            newestType?.let { argsBundle.putInt("newestType", it) }
            blockId?.let { argsBundle.putInt("blockId", it) }
            argsBundle.putString("gameCircleId", circleId)
            argsBundle.putInt("position", position)
            argsBundle.putString("key_add_game_circle_name", blockName)
            arguments = argsBundle
        }
    }

}
