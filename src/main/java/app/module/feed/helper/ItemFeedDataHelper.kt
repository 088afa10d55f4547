package app.module.feed.helper

import app.feed.recommend.model.FeedResourceItem
import app.feed.recommend.model.FeedVideoItem
import com.meta.feed.adapter.FeedRecommendAdapter
import com.meta.feed.bean.FeedRecommendItemResponse
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity
import com.meta.feed.viewmodel.FeedRecommendViewModel

/**
 * Pages the recommend feed: a refresh asks from index 0, a load-more from the index the last
 * page named, and each answer fills or extends the adapter.
 */
class ItemFeedDataHelper(
    private val viewModel: FeedRecommendViewModel,
    private val adapter: FeedRecommendAdapter
) {
    private var nextIndex = 0
    private var reqId: String? = null
    private var refreshing = false

    fun refreshData() {
        refreshing = true
        load(0)
    }

    fun loadMoreData() {
        refreshing = false
        load(nextIndex)
    }

    private fun load(index: Int) {
        val params = mutableMapOf("index" to index.toString(), "size" to PAGE_SIZE.toString())
        reqId?.let { params["reqId"] = it }
        viewModel.loadData(params)
    }

    fun updateData(data: FeedRecommendItemResponse.FeedRecommendItemData?) {
        val loadMore = adapter.loadMoreModule
        if (data == null) {
            if (!refreshing) loadMore.loadMoreFail()
            return
        }
        nextIndex = data.nextIndex
        reqId = data.reqId
        val rows = data.list.orEmpty().map { toItem(it) }
        if (refreshing) {
            refreshing = false
            adapter.setList(rows)
        } else {
            adapter.addData(rows)
        }
        if (rows.size < PAGE_SIZE) loadMore.loadMoreEnd() else loadMore.loadMoreComplete()
    }

    /** The videos of the two rows after the one that starts playing, for the player to fetch ahead. */
    fun getPreloadSources(item: ItemFeedDataEntity, playerType: Int): Iterable<String>? {
        val index = adapter.data.indexOfFirst { it.entity.resId == item.resId }
        if (index < 0) return null
        return adapter.data.drop(index + 1).take(2).mapNotNull { it.entity.video }
    }

    private fun toItem(entity: ItemFeedDataEntity): FeedResourceItem =
        if (entity.isVideoType()) FeedVideoItem(FeedRecommendAdapter.TYPE_VIDEO, entity)
        else FeedResourceItem(FeedRecommendAdapter.TYPE_IMAGE, entity)

    companion object {
        const val PAGE_SIZE = 10
    }
}
