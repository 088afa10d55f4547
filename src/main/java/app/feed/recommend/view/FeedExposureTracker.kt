/*
 * Collects the resource ids of feed cards visible in a RecyclerView and reports them as one
 * exposure event when scrolling stops. Scroll callbacks only add ids. The idle callback adds the
 * final visible ids and, if any were gathered, sends them and clears the set. The shared set
 * therefore holds every id seen since the last send.
 */
package app.feed.recommend.view

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.events.FeedEvents
import com.meta.analytics.Analytics
import com.meta.feed.adapter.FeedRecommendAdapter
import com.meta.feed.analytics.AnalyticsPageType
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tracks feed card exposure and reports statistics on idle.
 */
class FeedExposureTracker(
    val pageType: AnalyticsPageType
) {

    /**
     * Insertion-ordered set shared by the scroll, idle and send paths, so a card scrolled past
     * several times is reported once per send.
     */
    val resIds = CopyOnWriteArraySet<String>()

    fun onRecyclerViewScrolled(recyclerView: RecyclerView) {
        // Exceptions here, such as a failed adapter or layout manager cast, are dropped so a
        // scroll event never throws; the idle path has no such guard.
        try {
            collectVisibleResIds(recyclerView)
        } catch (e: Exception) {
        }
    }

    fun onRecyclerViewIdle(recyclerView: RecyclerView) {
        collectVisibleResIds(recyclerView)
        if (resIds.isEmpty()) return
        sendStatistics()
    }

    @Synchronized
    fun sendStatistics() {
        Log.d("dev_analytics", "统计: ${FeedEvents.feedInformationShow} " +
                "资源: ${resIds.toTypedArray().contentToString()}")
        // Each branch sends the ids as one string such as "[a, b]". Any other page type sends
        // nothing, yet the set is still cleared below.
        when (pageType) {
            AnalyticsPageType.TYPE_RECOMMEND -> {
                Log.d("dev_analytics", "recommend.统计: ${FeedEvents.feedInformationShow}")

                Analytics
                    .kind(FeedEvents.feedInformationShow)
                    .put("resId", resIds.toTypedArray().contentToString())
                    .put("page", "recommend")
                    .send()
            }

            AnalyticsPageType.TYPE_FOLLOW -> {
                Log.d("dev_analytics", "follow.统计: ${FeedEvents.feedInformationShow}")
                Analytics
                    .kind(FeedEvents.feedInformationShow)
                    .put("resId", resIds.toTypedArray().contentToString())
                    .put("page", "follow")
                    .send()
            }

            AnalyticsPageType.TYPE_RECOMMEND_FOLLOW -> {
                Log.d("dev_analytics", "follow.统计: ${FeedEvents.feedInformationShow}")
                Analytics
                    .kind(FeedEvents.feedInformationShow)
                    .put("follow", resIds.toTypedArray().contentToString())
                    .put("page", "recommend_follow")
                    .send()
            }

            else -> {
            }
        }
        resIds.clear()
    }

    fun collectVisibleResIds(view: RecyclerView) {
        val adapter = view.adapter as FeedRecommendAdapter
        // An adapter that is not a FeedRecommendAdapter, or a layout manager that is not a
        // LinearLayoutManager, makes the casts throw.
        if (adapter.data.isNullOrEmpty()) return

        val lm = view.layoutManager as LinearLayoutManager
        // When nothing is visible, both positions are RecyclerView.NO_POSITION (-1), so nothing
        // is collected.
        val firstPos = lm.findFirstVisibleItemPosition()
        // The load-more footer sits after the data, so the last position stops at the data's end.
        val lastPos = minOf(lm.findLastVisibleItemPosition(), adapter.data.size - 1)
        if (firstPos == RecyclerView.NO_POSITION) return

        // Example: with 10 data items and positions 8 to 11 visible, lastPos is 9, so items 8 and
        // 9 are read. If the first visible position is past the data, the range is empty.
        for (i in firstPos..lastPos) {
            val item = adapter.data[i]
            val resId = item.getResource().resId
            if (!resId.isNullOrEmpty()) {
                resIds.add(resId)
            }
        }
    }
}
