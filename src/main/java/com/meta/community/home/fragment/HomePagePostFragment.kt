/*
 * Shows the post list on a community home page for the uuids passed to newInstance, and keeps it
 * in step with likes, deletes, edits, theme changes and follow state sent over EventBus. initView
 * builds the adapter, load-more footer and RecyclerView and registers for events; initData wires
 * the ViewModel observers and asks for page 1 of 20, and those observers write into the adapter,
 * so initView must have built it before any value arrives. Scrolling to rest, onResume and onPause
 * move video playback through CommunityPlayHelper, with the adapter's playingPosition as the
 * shared record of which row plays. The page counter goes up before each load-more request and
 * back down when one fails.
 */
package com.meta.community.home.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.base.LibApp
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.OneClickUtil
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.ListBean
import com.meta.community.bean.ThemesBean
import com.meta.community.home.CommunityHomePageActivity
import com.meta.community.home.adapter.RvHomePagePostAdapter
import com.meta.community.home.viewmodel.CommunityHomePageViewModel
import com.meta.community.home.viewmodel.CommunityPostViewModel
import com.meta.p4n.trace.L
import com.meta.pojos.event.UploadFileEvent
import com.meta.widget.img.MetaImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.community.core.analytics.AnalyticsConstants
import app.feed.report.params.CommunityPlayHelper
import app.feed.report.params.CommunityThemes
import app.feed.report.params.GameCircleNavigator
import app.feed.report.params.CommunityLoginHelper
import app.community.event.LikeEvent
import app.community.event.RefreshEvent
import app.community.event.ResourceInfo
import app.community.event.ThemeInfo
import app.community.event.UserFollowInfo
import community.widget.ControlLoadMoreView

class HomePagePostFragment : BaseKtFragment() {
    
    /**
     * Scoped to this fragment; holds the list, load-more and evaluate requests and their results.
     */
    private lateinit var viewModel: CommunityPostViewModel
    /**
     * Scoped to the host activity so its likeAdded value is shared with it; toggleEvaluate writes
     * to it.
     */
    private lateinit var activityViewModel: CommunityHomePageViewModel
    /**
     * Cached from the adapter in initView; until then it is null and every call on it is skipped.
     */
    private var loadMoreModule: BaseLoadMoreModule? = null
    private lateinit var adapter: RvHomePagePostAdapter

    private var loadMoreView: ControlLoadMoreView? = null
    /**
     * Both uuids stay "" when the argument is missing; uuidOther is also the key ThemeInfo and
     * UserFollowInfo events are matched on.
     */
    private var uuidMine : String = ""
    private var uuidOther : String = ""
    /**
     * Last follow value received for uuidOther; while empty, clicked items keep their own
     * isFollow.
     */
    private var followState : String = ""
    /**
     * 1-based. onLoadMore raises it before requesting, the loadMoreError observer lowers it again
     * so the next attempt asks for the same page, and a refresh resets it to 1.
     */
    private var page: Int = 1
    /**
     * Replaced in initView by the activity's applied theme and later by matching ThemeInfo events.
     */
    private var themeBean: ThemesBean = CommunityThemes.defaultTheme

    /**
     * Picks a video row only once scrolling has fully stopped, and only while resumed, so nothing
     * starts playing behind another screen.
     */
    private val scrollListener : RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // 传入的是 RecyclerView 的新的状态
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isResumed) {            // 滚动停止时处理视频播放
                handleVideoPlay()
            }
        }
    }

    companion object {
        /**
         * uuidOther may be null; getString then returns null and initData keeps the "" default.
         */
        fun newInstance(uuidMine: String, uuidOther: String?) : HomePagePostFragment {
            val fragment = HomePagePostFragment()
            fragment.arguments = Bundle().apply {
                putString("uuidMine", uuidMine)
                putString("uuidOther", uuidOther)
            }
            return fragment
        }
    }

    /**
     * Undoes the registration done in initView, so a recreated view registers again instead of
     * leaving a stale subscriber.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        CommunityPlayHelper.stopPlayer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvaluate(likeEvent: LikeEvent) {
        val position = findPositionByResId(likeEvent.resId)
        if (position != null) {
            val item = adapter.getItem(position)
            item?.evalutestatus = likeEvent.evaluateStatus
            item?.likeCount = likeEvent.likeCount
            item?.dizzyCount = likeEvent.dizzyCount
            item?.hateCount = likeEvent.hateCount
            adapter.notifyItemChanged(position + adapter.headerLayoutCount, "evaluate")
        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered once initView registers.
     * The content is parsed before the status is checked, so a parse error for any status is
     * caught and printed. Only EDITE_SUCCESS acts: the old copy of the post is removed and the
     * parsed one is put at the top.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: UploadFileEvent) {
        try {
            val bean = Gson().fromJson(event.content, ListBean::class.java)
            when (event.status) {
                UploadFileEvent.EDITE_SUCCESS -> {
                    removeItemByResId(event.resId)
                    addPostToTop(bean)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_page_post
    }

    private fun initViewModels() {
        activityViewModel = ViewModelProvider(requireActivity())[CommunityHomePageViewModel::class.java]
        viewModel = ViewModelProvider(this)[CommunityPostViewModel::class.java]
        
        // Hides the spinner that the refresh path showed, whether or not there is a message to
        // toast.
        viewModel.refreshError.observe(this) { 
            if (it?.isNotEmpty() == true) {
                ToastUtil.showShort(it)
            }
            requireView().findViewById<RelativeLayout>(R.id.rll_post_loading).gone()
            requireView().findViewById<LinearLayout>(R.id.ll_recent_list_empty).gone()
        }
        viewModel.loadMoreError.observe(this) { 
            // Rolling page back keeps the counter on the last page that loaded.
            loadMoreModule?.loadMoreFail()
            page--
            requireView().findViewById<RelativeLayout>(R.id.rll_post_loading).gone()
        }
        // With new rows, the old last row is rebound as well as the new ones appended; for example
        // with 20 rows lastIndex is 19, the list grows to 40 and row 19 is refreshed. A null or
        // empty result ends paging and shows the footer's end text.
        viewModel.morePosts.observe(this) {
            val dataSize = it?.dataList
            if (it != null && !dataSize.isNullOrEmpty()) {
                loadMoreModule?.loadMoreComplete()
                val firstPostListSize = adapter.data.lastIndex
                adapter.addData(dataSize)
                adapter.notifyItemChanged(firstPostListSize)
            } else {
                adapter.notifyItemChanged(adapter.data.lastIndex)
                loadMoreModule?.loadMoreEnd()
            }
        }
        // The pair holds the page and a loading flag; the flag gates view tracking in the attach
        // callback, and a null page empties the list.
        viewModel.postPage.observe(this) {
            isLoading = it.second
            L.d("comm_tab", it.first?.total)
            setPosts(it.first?.dataList)
        }
        viewModel.evaluateError.observe(this) { }
    }
    
    /**
     * Each branch is debounced per view id by OneClickUtil. The stored follow state is written
     * into the item before any branch, so the detail screen opens with the latest value.
     */
    private fun bindItemClicks() {
        adapter.addChildClickViewIds(R.id.ll_home_page_post, R.id.ll_home_page_post_like, R.id.ll_home_page_post_hate, R.id.ll_home_page_post_dizzy, R.id.ll_comment)
        adapter.setOnItemChildClickListener { adapter, view, i ->
            if (!isAdded) {
                return@setOnItemChildClickListener
            }
            val item = adapter.getItem(i)
            if (followState.isNotEmpty() && item is ListBean) {
                item.isFollow = followState
            }
            if (view != null && item is ListBean) {
                when (view.id) {
                    R.id.ll_home_page_post -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return@setOnItemChildClickListener
                        }
                        openPostDetail(item, i)
                    }
                    
                    R.id.ll_home_page_post_like -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return@setOnItemChildClickListener
                        }
                        if (!CommunityLoginHelper.isLoggedIn()) {
                            CommunityLoginHelper.showLoginDialog(requireActivity())
                        } else {
                            // The request status must be chosen before toggleEvaluate runs,
                            // because toggleEvaluate overwrites evalutestatus. Tapping the active
                            // status sends STATUS_NONE; any other tap sends LIKE. Counts on screen
                            // change locally through toggleEvaluate whatever the request's
                            // outcome.
                            if (item.evalutestatus == ListBean.STATUS_LIKE) {
                                viewModel.evaluatePost(item, ListBean.STATUS_NONE)
                            } else {
                                viewModel.evaluatePost(item, ListBean.STATUS_LIKE)
                            }
                            toggleEvaluate(adapter, view.findViewById<ImageView>(R.id.evaluate_home_page_post_like), item, ListBean.STATUS_LIKE, i)

                            Analytics.kind(AnalyticsConstants.AnalyticsEvent.like())
                                .put("source", 4)
                                .put("gameCircleName", item.gameCircleName)
                                .put("blockId", item.blockIds)
                                .send()
                        }
                    }

                    R.id.ll_home_page_post_hate -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return@setOnItemChildClickListener
                        }
                        if (!CommunityLoginHelper.isLoggedIn()) {
                            CommunityLoginHelper.showLoginDialog(requireActivity())
                        } else {
                            // Same two-step pattern as like: pick HATE or NONE from the current
                            // status, then update the counts locally.
                            if (item.evalutestatus == ListBean.STATUS_HATE) {
                                viewModel.evaluatePost(item, ListBean.STATUS_NONE)
                            } else {
                                viewModel.evaluatePost(item, ListBean.STATUS_HATE)
                            }
                            toggleEvaluate(adapter, view.findViewById<ImageView>(R.id.evaluate_home_page_post_hate), item, ListBean.STATUS_HATE, i)

                            Analytics.kind(AnalyticsConstants.AnalyticsEvent.hate())
                                .put("source", 4)
                                .put("gameCircleName", item.gameCircleName)
                                .put("blockId", item.blockIds)
                                .send()
                        }
                    }

                    R.id.ll_home_page_post_dizzy -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return@setOnItemChildClickListener
                        }
                        if (!CommunityLoginHelper.isLoggedIn()) {
                            CommunityLoginHelper.showLoginDialog(requireActivity())
                        } else {
                            // Same two-step pattern for DIZZY.
                            if (item.evalutestatus == ListBean.STATUS_DIZZY) {
                                viewModel.evaluatePost(item, ListBean.STATUS_NONE)
                            } else {
                                viewModel.evaluatePost(item, ListBean.STATUS_DIZZY)
                            }
                            toggleEvaluate(adapter, view.findViewById<ImageView>(R.id.evaluate_home_page_post_dizzy), item, ListBean.STATUS_DIZZY, i)

                            Analytics.kind(AnalyticsConstants.AnalyticsEvent.dizzy())
                                .put("source", 4)
                                .put("gameCircleName", item.gameCircleName)
                                .put("blockId", item.blockIds)
                                .send()
                        }
                    }

                    R.id.ll_comment -> {
                        if (OneClickUtil.checkQuikClick(view.id)) {
                            return@setOnItemChildClickListener
                        }
                        // Opens only by the post's resId, with no click record and no comment or
                        // reply ids.
                        GameCircleNavigator.openGameCircleDetail(requireActivity(), item.resId, null, null, null, "from_message")
                    }
                }
            }
        }
    }

    /**
     * Passes false for the last load flag, where the RefreshEvent path passes true.
     */
    override fun initData() {
        uuidMine = arguments?.getString("uuidMine") ?: uuidMine
        uuidOther = arguments?.getString("uuidOther") ?: uuidOther
        initViewModels()
        page = 1
        viewModel.loadPostList(uuidMine, uuidOther, page, 20, false)
    }

    override fun getPageName(): String {
        return "HomePagePostFragment"
    }

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }


    private fun initAdapter() {
        val activity = requireActivity()

        // The first callback opens a post by its row index. The second opens a ranking entry's
        // resource with its comment and reply ids when one is given, otherwise the post itself,
        // and reports location 2 where openPostDetail reports 1.
        adapter = RvHomePagePostAdapter(activity, themeBean, ArrayList(), { _, position ->
            val item = adapter.data[position]
            openPostDetail(item, position)
        }, { postBean, rankingBean, position ->
            if (rankingBean == null) {
                GameCircleNavigator.openGameCircleDetail(requireActivity(), postBean.resId, null, null, null, "from_message")
            } else {
                GameCircleNavigator.openGameCircleDetail(requireActivity(), rankingBean.resource_id, Gson().toJson(recordClick(postBean, position)), rankingBean.commented_id, rankingBean.reply_id, "from_message")
            }

            Analytics.kind(AnalyticsConstants.AnalyticsEvent.postClick()).put("source", 5)
                .put("gameCircleName", postBean.gameCircleName)
                .put("location", 2).put("blockId", postBean.blockIds)
                .put("resId", postBean.resId)
                .send()
        })

        // Rows that attach while a load is in progress are not tracked as viewed.
        adapter.setAttachCallback { item, position ->
            if (!isLoading) {
                playIfVisible(item, position)
            }
        }

        // Ignored unless resumed; a started video is recorded as playing at position 0.
        adapter.setVideoPlayCallback { videoPlayer, dataSource ->
            if (isResumed) {
                CommunityPlayHelper.startPlayback(videoPlayer, dataSource, true)
                adapter.playingPosition = 0
            }
        }

        bindItemClicks()
    }

    /**
     * Returns a data index, not an adapter position, so callers add headerLayoutCount. Null or
     * empty ids and ids not in the list give null; duplicates resolve to the first match.
     */
    private fun  findPositionByResId(resId: String?) : Int? {
        if (resId.isNullOrEmpty()) return null
        val index = adapter.data.indexOfFirst { resId == it.resId }
        if (index == -1) return null
        return index
    }

    /**
     * lastPosition and currentPosition are both the row playing now; findPlayPosition picks the
     * row that should play next. If that row has no player view bound, the method returns with
     * nothing changed. Otherwise playback moves from the old row's icon to the new one; no valid
     * row stops the player and clears the playing position to -1.
     */
    private fun handleVideoPlay() {
        val lastPosition = adapter.playingPosition
        val currentPosition = adapter.playingPosition
        val dataSources = adapter.dataSources
        val rv :RecyclerView = requireView().findViewById(R.id.rv_home_page_post)
        val playPosition = CommunityPlayHelper.findPlayPosition(currentPosition, dataSources, rv)
        val headerViewsCount: Int = adapter.headerLayoutCount
        L.d("comm_adapter handleVideoPlay", lastPosition, playPosition, headerViewsCount)
        if (playPosition >= 0 && playPosition - headerViewsCount < adapter.data.size) {
            L.d("comm_adapter canPlayPosition")
            val playerContainer: View = adapter.getViewByPosition(playPosition, R.id.player)?:return
            val ivPlay = adapter.getViewByPosition(playPosition, R.id.iv_play)
            val oldIvPlay = adapter.getViewByPosition(lastPosition, R.id.iv_play)
            val dataSource = adapter.dataSources[playPosition]
            CommunityPlayHelper.switchPlayback(lastPosition, playPosition, dataSource, ivPlay, oldIvPlay, playerContainer as ViewGroup)
            adapter.playingPosition = playPosition
        } else {
            adapter.playingPosition = -1
            CommunityPlayHelper.stopPlayer()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshEvent: RefreshEvent) {
        // Only the visible, resumed page reloads; the spinner shown here is hidden by setPosts or
        // the refreshError observer.
        if (!isResumed) return
        page = 1
        requireView().findViewById<RelativeLayout>(R.id.rll_post_loading)
            .visible()
        viewModel.loadPostList(uuidMine, uuidOther, page, 20, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvaluate(event: ResourceInfo) {
        // Drops the post with this resId from the list; nothing happens if it is not shown.
        removeItemByResId(event.resId) // 删除帖子
    }

    /**
     * Removes from the backing list directly, then calls adapter.reset() before notifying. When
     * the last row goes, the whole list is rebound; otherwise only the removed row animates, for
     * example data index 3 with one header is adapter position 4.
     */
    private fun removeItemByResId(resId: String?) {
        val position = findPositionByResId(resId)
        if (position != null) {
            val headerViewsCount = adapter.headerLayoutCount
            adapter.data.removeAt(position)
            adapter.reset()
            val data = adapter.data
            if (data.isEmpty()) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemRemoved(position + headerViewsCount)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ThemeInfo) {
        // Themes for other users' pages are ignored.
        if (TextUtils.equals(event.uuidOther, uuidOther)) {
            L.d("comm_home_page", event)
            applyTheme(event.themeBean)
        }
    }

    override fun lazyLoad() {

    }

    /**
     * The host must be a CommunityHomePageActivity, or the cast throws. The custom load-more view
     * is installed before the module and view are cached, so both fields refer to it. The
     * RecyclerView and empty-state views are themed from themeBean, and EventBus registration
     * comes last.
     */
    override fun initView(root: View) {
        requireView().findViewById<RelativeLayout>(R.id.rll_post_loading)
            .visible()
        themeBean = (activity as CommunityHomePageActivity).appliedThemeBean
        CommunityPlayHelper.initPlayer(this)
        initAdapter()
        adapter.loadMoreModule?.loadMoreView = ControlLoadMoreView()
        loadMoreModule = adapter.loadMoreModule
        loadMoreView = adapter.loadMoreModule?.loadMoreView as? ControlLoadMoreView
        loadMoreView?.setLoadEndText(context?.getString(R.string.article_post_empty))
        loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore() {
                // Raised before the request; the loadMoreError observer lowers it if the request
                // fails.
                page++
                viewModel.loadMorePostList(uuidMine, uuidOther, page, 20)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rv_home_page_post).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_home_page_post).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_home_page_post).addOnScrollListener(scrollListener)

        requireView().findViewById<MetaImageView>(R.id.iv_post_list_empty).setDrawable(requireActivity().getDrawable(themeBean.themeEmptyPostListImage))
        requireView().findViewById<TextView>(R.id.tv_post_list_empty).setTextColor(ContextCompat.getColor(requireActivity(), themeBean.themeEmptyListTextColor))

        requireView().findViewById<RelativeLayout>(R.id.rl_post_root).background = requireActivity().getDrawable(themeBean.themeListBackground)

        // Registration happens once the view and adapter exist, and is undone in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Reused by every isVisibleOnScreen call to avoid allocating; screenHeight is read once when
     * the fragment is created.
     */
    private val location : IntArray = IntArray(2)
    private var screenHeight = DisplayUtil.getScreenHeight(LibApp.context)

    /**
     * Only reports a post view and does not start playback. The data position is shifted by the
     * header count, and a row not laid out gives null, so nothing is reported.
     */
    private fun playIfVisible(item: ListBean, position: Int) {
        val headerViewsCount = adapter.headerLayoutCount
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.rv_home_page_post).layoutManager as? LinearLayoutManager
        if (layoutManager != null && isVisibleOnScreen(layoutManager.findViewByPosition(position + headerViewsCount))) {
            trackPostView(item)
        }
    }

    /**
     * Checks only the top edge: with screenHeight 2000, a top at y 2100 gives false and 1990 gives
     * true. A view scrolled above the screen, with negative y, still counts as visible.
     */
    private fun isVisibleOnScreen(view: View?): Boolean {
        if (view == null) return false
        view.getLocationOnScreen(location)
        L.d("comm_show", location.last(), screenHeight)
        if (location.last() >= screenHeight) {
            L.d("comm_show 超了！没展示！")
            return false
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserFollowInfo) {
        // Only follow changes for the page's own user are kept.
        if (event.uid == uuidOther) {
            followState = event.isFollow
        }
    }

    private fun openPostDetail(item: ListBean, position: Int) {
        val activity = requireActivity()
        // recordClick increments the click count and the updated item is serialised into the
        // detail request.
        GameCircleNavigator.openGameCircleDetail(activity, item.resId, Gson().toJson(recordClick(item, position)), null, null, null)

        Analytics.kind(AnalyticsConstants.AnalyticsEvent.postClick()).put("source", 5)
            .put("gameCircleName", item.gameCircleName)
            .put("location", 1).put("blockId", item.blockIds)
            .put("resId", item.resId)
            .send()
    }

    private fun trackPostView(item: ListBean?) {
        Analytics.kind(AnalyticsConstants.AnalyticsEvent.postView()).put("source", 5)
            .put("gameCircleName", item?.gameCircleName)
            .put("blockId", item?.blockIds)
            .put("resId", item?.resId)
            .send()
    }

    /**
     * adapter.reset() runs before the data is swapped. An empty result shows the empty view, uses
     * the plain list background and ends paging. A non-empty result uses the list-end background
     * and lets paging go on. The spinner is hidden either way.
     */
    private fun setPosts(posts: List<ListBean>?) {
        adapter.reset()
        if (posts.isNullOrEmpty()) {
            adapter.replaceData(ArrayList<ListBean>())
            requireView().findViewById<LinearLayout>(R.id.ll_post_list_empty).visible()
            requireView().findViewById<RelativeLayout>(R.id.rl_post_root).background = requireActivity().getDrawable(themeBean.themeListBackground)
            loadMoreModule?.loadMoreEnd()
        } else {
            adapter.replaceData(posts)
            requireView().findViewById<LinearLayout>(R.id.ll_post_list_empty).gone()
            requireView().findViewById<RelativeLayout>(R.id.rl_post_root).background = requireActivity().getDrawable(themeBean.themeListEndBackground)
            loadMoreModule?.loadMoreComplete()
        }
        requireView().findViewById<RelativeLayout>(R.id.rll_post_loading).gone()
    }

    /**
     * The adapter parameter shadows the field; its header count maps the data index to the adapter
     * position. Tapping the active status undoes it. Any other tap first takes away the count of
     * the previous status, then adds the new one: with status hate, hateCount 5 and likeCount 10,
     * tapping like gives 4, 11 and status LIKE. The bounce runs only when a status is set, not
     * when one is removed.
     */
    private fun toggleEvaluate(adapter: BaseQuickAdapter<*, *>, targetView: View, item: ListBean, status: Int, position: Int) {
        val headerViewsCount = adapter.headerLayoutCount
        if (item.evalutestatus == status) {
            when (status) {
                ListBean.STATUS_LIKE -> {
                    // Removing a like sets likeAdded to false. Setting a like, further down,
                    // sets it to true.
                    activityViewModel.likeAdded.value = false
                    item.likeCount -= 1
                }
                ListBean.STATUS_DIZZY -> item.dizzyCount -= 1
                ListBean.STATUS_HATE -> item.hateCount -= 1
            }
            item.evalutestatus = ListBean.STATUS_NONE
            adapter.notifyItemChanged(position + headerViewsCount, "evaluate")
        } else {
            when (item.evalutestatus) {
                ListBean.STATUS_LIKE -> {
                    // A like that is replaced by hate or dizzy is also reported as removed.
                    activityViewModel.likeAdded.value = false
                    item.likeCount -= 1
                }
                ListBean.STATUS_DIZZY -> item.dizzyCount -= 1
                ListBean.STATUS_HATE -> item.hateCount -= 1
            }

            item.evalutestatus = status
            when (status) {
                ListBean.STATUS_LIKE -> item.likeCount += 1
                ListBean.STATUS_DIZZY -> item.dizzyCount += 1
                ListBean.STATUS_HATE -> item.hateCount += 1
            }
            if (status == ListBean.STATUS_LIKE) {
                activityViewModel.likeAdded.value = true
            }
            adapter.notifyItemChanged(position + headerViewsCount, "evaluate")
            animateBounce(targetView)
        }
    }


    // 增加点击量
    private fun recordClick(item: ListBean, position: Int): ListBean {
        // Mutates the item in place and writes it back at the same index, so position must be a
        // data index, not an adapter position.
        item.apply {
            clickCount += 1
        }
        adapter.data[position] = item
        return item
    }

    /**
     * Inserts into the backing list, so the adapter position is the header count, and scrolls to
     * the top so the new post is seen.
     */
    private fun addPostToTop(item: ListBean) {
        adapter.data.add(0, item)
        val headerViewsCount = adapter.headerLayoutCount
        adapter.reset()
        adapter.notifyItemInserted(headerViewsCount)
        requireView().findViewById<RecyclerView>(R.id.rv_home_page_post).scrollToPosition(0)
    }

    /**
     * The adapter takes the theme even when the fragment is detached; view updates are skipped
     * then. Every row is rebound afterwards so rows pick up the new colours.
     */
    private fun applyTheme(themeBean: ThemesBean) {
        this.themeBean = themeBean
        adapter.setThemes(themeBean)
        if (!isAdded) {
            return
        }
        if (adapter.data.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_post_root).background = requireActivity().getDrawable(themeBean.themeListBackground)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_post_root).background = requireActivity().getDrawable(themeBean.themeListEndBackground)
        }
        requireView().findViewById<MetaImageView>(R.id.iv_post_list_empty).setDrawable(requireActivity().getDrawable(themeBean.themeEmptyPostListImage))
        requireView().findViewById<TextView>(R.id.tv_post_list_empty).setTextColor(ContextCompat.getColor(requireActivity(), themeBean.themeEmptyListTextColor))
        adapter.notifyDataSetChanged()
    }

    private fun animateBounce(view: View) {
        // Lifts the view 20 pixels in 100 ms, then drops it back over 300 ms with a bounce; both
        // end points are taken from translationY at the start.
        val upmove = ObjectAnimator.ofFloat(view, "translationY", view.translationY, view.translationY - 20)
        val downmove = ObjectAnimator.ofFloat(view, "translationY", view.translationY - 20, view.translationY)
        upmove.duration = 100
        downmove.duration = 300
        val animatorSet = AnimatorSet()
        animatorSet.play(downmove).after(upmove)
        downmove.interpolator = BounceInterpolator()
        animatorSet.start()
    }


    /**
     * Set from the postPage pair; false until the first page arrives.
     */
    private var isLoading = false

    override fun onPause() {
        super.onPause()
        // Clearing playingPosition makes onResume pick a row again through handleVideoPlay instead
        // of trusting the old one.
        adapter.playingPosition = -1
        CommunityPlayHelper.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        handleVideoPlay()
    }
}
