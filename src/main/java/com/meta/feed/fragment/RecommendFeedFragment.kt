/*
 * Hosts the recommended feed: a RecyclerView backed by FeedRecommendAdapter, fed by
 * FeedRecommendViewModel through ItemFeedDataHelper, with the shared AssistPlayer under FEED_KEY
 * playing videos inside items. onActivityCreated attaches the player, builds the list and its
 * helpers, then starts the first load, and every later step reads the adapter and helper fields
 * set there. While the view exists, EventBus events patch like and follow state in place and
 * start, stop or reset playback. Pause, resume and visibility callbacks pause, restart or stop the
 * player, and stopping also clears the playing-item marker in the adapter and the click helper.
 */
package com.meta.feed.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.module.common.event.TabEvent
import app.feed.analyticsswitch.PlayerStateTracker
import app.feed.model.EntryRecord
import app.feed.model.IdNameRecord
import app.module.feed.helper.FeedCompleteListener
import app.module.feed.helper.ItemFeedDataHelper
import app.feed.base.BaseFeedListener
import app.feed.base.CallbackWrapper
import app.module.feed.util.ScreenHelper
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.meta.base.video.AssistPlayer
import com.meta.common.base.BaseKtFragment
import com.meta.common.event.UpdateFeedVideoStateEvent
import com.meta.common.utils.OneClickUtil
import com.meta.feed.R
import com.meta.feed.adapter.FeedRecommendAdapter
import com.meta.feed.analytics.AnalyticsPageType
import com.meta.feed.helper.ItemFeedChildClickHelper
import com.meta.feed.helper.ItemFeedShareHelper
import com.meta.feed.helper.ItemFeedVideoScrollHelper
import com.meta.feed.view.SlowFlingRecyclerView
import com.meta.feed.viewmodel.FeedRecommendViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendFeedFragment : BaseKtFragment(), BaseFeedListener {

    /**
     * Stays null until initFeedRecyclerView, so the event handlers that use ?. do nothing before
     * then.
     */
    private var feedRecommendAdapter: FeedRecommendAdapter? = null
    /**
     * Assigned only in initFeedData; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemFeedDataHelper: ItemFeedDataHelper
    private var childClickHelper: ItemFeedChildClickHelper? = null
    /**
     * One instance serves both the item click helper and the player's FeedCompleteListener.
     */
    private val shareHelper = ItemFeedShareHelper()
    private var scrollHelper: ItemFeedVideoScrollHelper? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun UpdateFeedVideoState(event: UpdateFeedVideoStateEvent) {
        if (OneClickUtil.isViolenceClick()) {
            return
        }
        // The stop runs before the resumed check, so a hidden page still halts playback; only the
        // start request needs the page to be resumed.
        if(event.type == UpdateFeedVideoStateEvent.Type.TYPE_STOP){
            stopPlayback()
        }
        if (!isResumed) {
            Log.d("wqq", "界面不可见")
            return
        }
        if (event.type == UpdateFeedVideoStateEvent.Type.TYPE_START) {
            checkVisibleVideos()
        }
    }

    /**
     * Order matters. The player is attached first, and initFeedRecyclerView must create the
     * adapter before initFeedData dereferences it with !!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initFeedPlayer()
        initFeedRecyclerView()
        initFeedData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here pairs with the register in onViewCreated, and the FEED_KEY player is
     * destroyed together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        AssistPlayer.get(AssistPlayer.FEED_KEY).destroy()
    }

    override fun onPause() {
        super.onPause()
        Log.d("wqq_page", "推荐_onPause")
        val player = AssistPlayer.get(AssistPlayer.FEED_KEY)
        if (player.playbackState == 6) {
            return
        }
        AssistPlayer.get(AssistPlayer.FEED_KEY).pause()
    }

    override fun onResume() {
        super.onResume()
        Log.d("wqq_page", "推荐_onResume")
        resumePlayer()
    }

    /**
     * Reacts to every TabEvent without reading it; the whole list is rebound before the player
     * resets, and nothing happens unless the player is in a playback state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetVideo(tabEvent: TabEvent) {
        val player: AssistPlayer = AssistPlayer.get(AssistPlayer.FEED_KEY)
        if (player.isInPlaybackState) {
            feedRecommendAdapter?.notifyDataSetChanged()
            AssistPlayer.get(AssistPlayer.FEED_KEY).resetPlayer()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFeedLikeAndTread(event: EntryRecord) {
        // In this event name carries the image resId, id becomes isLike and extraId becomes
        // likeCount.
        if (event.name.isNullOrEmpty()) return
        feedRecommendAdapter?.let { kiAdapter ->
            kiAdapter.data?.let { feedListData ->
                if (feedListData.isNotEmpty()) {
                    // The loop checks every item, so each image item with a matching resId is
                    // updated, and the "like" payload asks the adapter for a partial rebind of
                    // that row only.
                    kiAdapter.data.forEachIndexed { index, baseData ->
                        val type = baseData.type
                        val data = baseData.data
                        if (type == FeedRecommendAdapter.TYPE_IMAGE && event.name == data.resId) {
                            data.isLike = event.id
                            data.likeCount = event.extraId
                            feedRecommendAdapter?.notifyItemChanged(
                                index,
                                "like"
                            )
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFollow(event: IdNameRecord) {
        // Here name carries a user uid and id becomes isFollow.
        if (event.name.isNullOrEmpty()) return
        feedRecommendAdapter?.let { kiAdapter ->
            kiAdapter.data?.let { feedListData ->
                if (feedListData.isNotEmpty()) {
                    kiAdapter.data.forEachIndexed { index, baseData ->
                        val type = baseData.type
                        val data = baseData.data
                        // User and video items both show follow state, so both types are matched,
                        // and every match is updated.
                        if ((type == FeedRecommendAdapter.TYPE_USER || type == FeedRecommendAdapter.TYPE_VIDEO) && event.name == data.uid) {
                            Log.d("wqq_follow", "recommendFragment.follow: " + event.id)
                            data.isFollow = event.id
                            feedRecommendAdapter!!.notifyItemChanged(
                                index,
                                "feed_adapter_payload_follow_status"
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feed_recommend
    }

    /**
     * State 4 restarts the current source in place; any other state looks for a visible video to
     * autoplay instead.
     */
    fun resumePlayer() {
        val player = AssistPlayer.get(AssistPlayer.FEED_KEY)
        if (player.playbackState == 4) {
            AssistPlayer.get(AssistPlayer.FEED_KEY).startPlayback()
        } else {
            checkVisibleVideos()
        }
    }

    /**
     * Returns at once when the view is gone.
     */
    fun checkVisibleVideos() {
        val recyclerView: SlowFlingRecyclerView =
            view?.findViewById<SlowFlingRecyclerView>(R.id.recycler_view) ?: return

        // Positions are read when the task runs 200 ms later, not at call time, and nothing plays
        // if the layout manager is gone by then.
        recyclerView.postDelayed({
            val layoutManager = recyclerView.layoutManager ?: return@postDelayed
            // The cast holds because initFeedRecyclerView always installs a LinearLayoutManager.
            val lm = layoutManager as LinearLayoutManager
            val firstVisibleItem = lm.findFirstVisibleItemPosition()
            val lastVisibleItem = lm.findLastVisibleItemPosition()
            
            scrollHelper?.autoPlayVisibleItems(lm, firstVisibleItem, lastVisibleItem)
        }, 200)
    }

    fun initFeedRecyclerView() {
        // The callback receives an item and preloads the sources that the data helper picks for
        // the player's current type.
        childClickHelper =
            ItemFeedChildClickHelper(activity, AnalyticsPageType.TYPE_RECOMMEND, shareHelper,{item->
                val player: AssistPlayer = AssistPlayer.get(AssistPlayer.FEED_KEY)
                var playertype  = player.playerType;
                // itemFeedDataHelper is lateinit and assigned in initFeedData, so this callback
                // throws if it fires before initFeedData has run. A null result preloads nothing.
                val preloadSources: Iterable<String>? = itemFeedDataHelper.getPreloadSources(item, playertype);
                preloadSources?.forEach {
                    AssistPlayer.get(AssistPlayer.FEED_KEY).preloadSource(it);
                }
            })

        val layoutManager = LinearLayoutManager(context)
        scrollHelper = ItemFeedVideoScrollHelper(AnalyticsPageType.TYPE_RECOMMEND)
        requireView().findViewById<SlowFlingRecyclerView>(R.id.recycler_view).layoutManager =
            layoutManager
        // The click helper must exist first because the adapter takes it in its constructor.
        val recommendAdapter =
            FeedRecommendAdapter(AnalyticsPageType.TYPE_RECOMMEND, childClickHelper!!)
        feedRecommendAdapter = recommendAdapter
        requireView().findViewById<SlowFlingRecyclerView>(R.id.recycler_view).adapter = feedRecommendAdapter
        
        // The scroll helper works on the same adapter instance the list shows.
        scrollHelper?.adapter = recommendAdapter
        recommendAdapter.setOnItemChildClickListener(
            OnItemChildClickListener { baseQuickAdapter, childView, position ->
                childClickHelper?.onItemChildClick(baseQuickAdapter, childView, position)
            })
        // scrollHelper was assigned a few lines above, so !! holds here.
        requireView().findViewById<SlowFlingRecyclerView>(R.id.recycler_view).addOnScrollListener(scrollHelper!!.scrollListener)
    }

    fun initFeedData() {
        val recommendViewModel: FeedRecommendViewModel = ViewModelProvider(this).get(FeedRecommendViewModel::class.java)
        // Needs the adapter from initFeedRecyclerView; called earlier, the !! throws.
        itemFeedDataHelper = ItemFeedDataHelper(recommendViewModel, feedRecommendAdapter!!)
        
        // 观察数据变化
        recommendViewModel.getRecommendData().observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.feed_reco_swipe_refresh_layout).setRefreshing(false)
            itemFeedDataHelper.updateData(data)
        })
        
        // 设置下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.feed_reco_swipe_refresh_layout).setOnRefreshListener {
            itemFeedDataHelper.refreshData()
            // A pull to refresh also stops the current video, since the list is about to be
            // replaced.
            stopPlayback()
        }
        
        // 设置上拉加载更多
        feedRecommendAdapter!!.loadMoreModule!!.setOnLoadMoreListener(OnLoadMoreListener {
            itemFeedDataHelper.loadMoreData()
        })
        
        // 首次加载数据
        itemFeedDataHelper.refreshData()
        // Auto load-more is enabled only after the first refresh has been requested.
        feedRecommendAdapter!!.loadMoreModule!!.isAutoLoadMore = true
    }

    /**
     * The player is stopped before the marker is cleared.
     */
    fun stopPlayback() {
        AssistPlayer.get(AssistPlayer.FEED_KEY).stopPlayback()
        Log.d("wqq", "推荐暂停")
        // The marker is cleared only for a non-null source whose id is above zero; the id is
        // narrowed with toInt before it reaches ScreenHelper.resetPlayingItem.
        if (AssistPlayer.get(AssistPlayer.FEED_KEY).dataSource != null) {
            if (AssistPlayer.get(AssistPlayer.FEED_KEY).dataSource.id > 0) {
                feedRecommendAdapter?.let {
                    ScreenHelper.resetPlayingItem(
                        it,
                        AssistPlayer.get(AssistPlayer.FEED_KEY).dataSource.id.toInt()
                    )
                }
                if (childClickHelper != null) {
                    // -1 marks no playing position in the click helper.
                    childClickHelper!!.playingPosition = -1
                }
            }
        }
    }

    fun initFeedPlayer() {
        // Without an attached activity the player is neither configured nor attached, and the
        // screen flag is not set.
        val activity = activity ?: return
        val window: Window? = activity.getWindow()
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // The FEED_KEY player is set up here as a chain, then bound to this fragment by attach.
        AssistPlayer.get(AssistPlayer.FEED_KEY)
            .setEncryptSource(true)
            .setEventCallback(CallbackWrapper(PlayerStateTracker::onPlayerEvent))
            .setCompleteListener(FeedCompleteListener(activity, shareHelper))
            .attach(context, this)
    }

    override fun getPageName(): String {
        return "推荐界面"
    }

    override fun initView(root: View) {
    }

    override fun lazyLoad() {
    }

    override fun initData() {
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Becoming visible does nothing here; playback only restarts through onResume or a start
        // event.
        if (!visible) {
            stopPlayback()
        }
    }

    override fun shouldSkipAnalytics(): Boolean {
        // false means analytics for this page are not skipped.
        return false
    }
}
