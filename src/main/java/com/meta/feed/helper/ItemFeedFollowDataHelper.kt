package com.meta.feed.helper

import androidx.recyclerview.widget.RecyclerView
import app.feed.recommend.model.FeedResourceItem
import com.meta.feed.adapter.FeedRecommendAdapter
import com.meta.feed.bean.FeedFollowResponse
import com.meta.feed.viewmodel.FeedFollowViewModel

/**
 * Fills the recommend-follow page: the users to follow come as one list, so load-more ends it.
 */
class ItemFeedFollowDataHelper(
    private val viewModel: FeedFollowViewModel,
    private val adapter: FeedRecommendAdapter,
    private val recyclerView: RecyclerView
) {

    fun refresh() {
        viewModel.loadRecommendedUsers()
    }

    fun loadMore() {
        adapter.loadMoreModule.loadMoreEnd()
    }

    fun handleResponse(response: FeedFollowResponse?, loadMore: Boolean) {
        val rows = response?.data.orEmpty().map { FeedResourceItem(FeedRecommendAdapter.TYPE_USER, it) }
        if (loadMore) adapter.addData(rows) else adapter.setList(rows)
        adapter.loadMoreModule.loadMoreEnd()
    }

    /** What the follow page shows: followed users, none followed, or the see-more recommendations. */
    enum class FollowPageLoadState { STATE_FOLLOW_USER, STATE_EMPTY_FOLLOW, STATE_FOLLOW_SEE_MORE_RECOMMEND }
}
