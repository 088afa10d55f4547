/*
 * Shows a pull-to-refresh, auto-paging list of recommended users and videos, fed by
 * FeedFollowViewModel through ItemFeedFollowDataHelper. onCreate runs setupRecyclerView before
 * initViewModel because the data helper is built with the adapter, and the first refresh needs
 * that helper. Each response arrives through the view model's LiveData, which stops the refresh
 * spinner and hands the data to the helper. Follow changes made elsewhere arrive over EventBus and
 * patch the matching rows in place.
 */
package com.meta.feed.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.meta.common.base.BaseKtActivity
import com.meta.feed.R
import com.meta.feed.adapter.FeedRecommendAdapter
import com.meta.feed.analytics.AnalyticsPageType
import com.meta.feed.helper.ItemFeedChildClickHelper
import com.meta.feed.helper.ItemFeedFollowDataHelper
import com.meta.feed.helper.ItemFeedShareHelper
import com.meta.feed.viewmodel.FeedFollowViewModel
import com.meta.widget.TitleBarLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.feed.events.FeedEvents
import app.feed.analyticsswitch.RecommendAnalytics
import app.feed.analyticsswitch.StayDurationTracker
import app.feed.model.IdNameRecord

/**
 * Lists recommended users to follow.
 */
class RecommendFollowActivity : BaseKtActivity() {

  private lateinit var viewModel: FeedFollowViewModel

  /**
   * Assigned in initViewModel; the refresh and load-more listeners set in setupRecyclerView read
   * it only when they fire, after onCreate has finished both steps.
   */
  private lateinit var itemFeedFollowDataHelper: ItemFeedFollowDataHelper
  private var itemFeedChildClickHelper: ItemFeedChildClickHelper? = null
  private lateinit var feedRecommendAdapter: FeedRecommendAdapter
  private val itemFeedShareHelper = ItemFeedShareHelper()

  override fun layoutId(): Int {
    return R.layout.activity_recommend_follow
  }

  override fun getActName(): String {
    return getString(R.string.recommended_follow)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Paired with the unregister in onDestroy, so updateFollow receives events only while this
    // activity exists.
    EventBus.getDefault().register(this)

    RecommendAnalytics.report(
      FeedEvents.recommendFollowShowPage,
      AnalyticsPageType.TYPE_RECOMMEND_FOLLOW
    )

    val titleBarLayout = findViewById<TitleBarLayout>(R.id.titleBar)
    titleBarLayout.backClickCallback = {
      finish()
      RecommendAnalytics.report(
        FeedEvents.recommendFollowClickBack,
        AnalyticsPageType.TYPE_RECOMMEND_FOLLOW
      )
    }

    setupRecyclerView()
    initViewModel()
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * The event's name holds a user uid and its id holds the new follow status. Every user or video
   * row whose entity uid matches gets isFollow overwritten and is redrawn with a payload, so only
   * the follow state rebinds. For example, an event named "42" updates the row at index 3 with uid
   * "42" and calls notifyItemChanged(3, payload).
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun updateFollow(event: IdNameRecord) {
    if (event.name.isNullOrEmpty()) {
      return
    }
    // Registration happens before setupRecyclerView, so an event can arrive before the lateinit
    // adapter is assigned.
    if (!this::feedRecommendAdapter.isInitialized) {
      return
    }
    val data = feedRecommendAdapter.data
    if (data.isNullOrEmpty()) {
      return
    }

    data.withIndex().forEach {
      val item = it.value
      val type = item.type
      if (type == FeedRecommendAdapter.TYPE_USER || type == FeedRecommendAdapter.TYPE_VIDEO) {
        val userInfo = item.entity
        if (event.name == userInfo.uid) {
          Log.d("jdoe_follow", "FollowActivity.follow: ${event.id}")
          // update data
          userInfo.isFollow = event.id
          // update ui
          feedRecommendAdapter.notifyItemChanged(it.index, "feed_adapter_payload_follow_status")
        }
      }
    }
  }

  /**
   * The click helper shares itemFeedShareHelper with this activity, and every child-view click in
   * the adapter is forwarded to it.
   */
  fun setupRecyclerView() {
    itemFeedChildClickHelper = ItemFeedChildClickHelper(
      this,
      AnalyticsPageType.TYPE_RECOMMEND_FOLLOW,
      itemFeedShareHelper
    )

    val layoutManager = LinearLayoutManager(this)
    val recyclerView = findViewById<RecyclerView>(R.id.recommend_follow_recycler_view)
    recyclerView.layoutManager = layoutManager

    feedRecommendAdapter = FeedRecommendAdapter(
      AnalyticsPageType.TYPE_RECOMMEND_FOLLOW, itemFeedChildClickHelper!!
    )
    recyclerView.adapter = feedRecommendAdapter
    feedRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
      itemFeedChildClickHelper?.onItemChildClick(adapter, view, position)
    }

    val swipeRefreshLayout = this.findViewById<SwipeRefreshLayout>(R.id.recommend_follow_swipe_refresh_layout)
    // The spinner is turned on here and turned off by the observer in initViewModel once the view
    // model posts a response.
    swipeRefreshLayout!!.setOnRefreshListener {
      val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.recommend_follow_swipe_refresh_layout)
      swipeRefreshLayout.isRefreshing = true
      itemFeedFollowDataHelper.refresh()
    }

    feedRecommendAdapter.loadMoreModule!!.setOnLoadMoreListener {
      itemFeedFollowDataHelper.loadMore()
    }

    // With auto load more enabled, scrolling near the end triggers loadMore without a user action.
    feedRecommendAdapter.loadMoreModule!!.isAutoLoadMore = true
  }

  /**
   * ViewModelProviders.of(this) scopes the view model to this activity, so it survives
   * configuration changes. The observer is attached before the first refresh so that request's
   * response is handled.
   */
  fun initViewModel() {
    viewModel = ViewModelProviders.of(this).get(FeedFollowViewModel::class.java)

    itemFeedFollowDataHelper = ItemFeedFollowDataHelper(
      viewModel,
      feedRecommendAdapter,
      findViewById(R.id.recommend_follow_recycler_view)
    )

    viewModel.getRecommendResponse().observe(this, Observer {
      val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.recommend_follow_swipe_refresh_layout)
      swipeRefreshLayout.isRefreshing = false
      itemFeedFollowDataHelper.handleResponse(it, false)
    })

    val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.recommend_follow_swipe_refresh_layout)
    swipeRefreshLayout.isRefreshing = true
    itemFeedFollowDataHelper.refresh()
  }

  override fun onPause() {
    super.onPause()
    // Starting in onResume and reporting here measures each visible span separately.
    StayDurationTracker.report()
  }

  override fun onResume() {
    super.onResume()
    StayDurationTracker.start()
  }

  companion object {
    fun start(activity: FragmentActivity?) {
      // A null or finishing caller launches nothing.
      if (activity == null || activity.isFinishing) {
        return
      }
      activity.startActivity(Intent(activity, RecommendFollowActivity::class.java))
    }
  }
}
