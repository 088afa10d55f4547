/*
 * Drives video autoplay in a feed RecyclerView: when scrolling settles, it clicks the play trigger
 * of the most visible video item and, on the recommend page, fades in the start-game button of the
 * next item after a delay. Scroll and idle events are also forwarded to the exposure tracker. The
 * scroll listener expects a LinearLayoutManager, because it casts the layout manager.
 * currentPosition holds the item last chosen for playback, so a delayed button reveal can tell
 * whether playback has moved on.
 */
package com.meta.feed.helper

import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.recommend.view.FeedExposureTracker
import app.video.VideoVisibility
import com.meta.base.video.MetaVideoContainerLayout
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.ext.visible
import com.meta.feed.R
import com.meta.feed.adapter.FeedRecommendAdapter
import com.meta.feed.analytics.AnalyticsPageType

class ItemFeedVideoScrollHelper(analyticsPageType: AnalyticsPageType) {
    val exposureTracker = FeedExposureTracker(analyticsPageType)
    /**
     * Index of the item most recently picked to play; the delayed start-game check compares
     * against it.
     */
    var currentPosition: Int = 0
        private set
    val scrollListener = FeedScrollListener()//滚动监听
    val recommendPage: Boolean
    /**
     * Supplies item data for the start-game check; while it is null, no button is ever revealed.
     */
    var adapter: FeedRecommendAdapter? = null

    init {
        recommendPage = analyticsPageType == AnalyticsPageType.TYPE_RECOMMEND
    }

    private fun getVideoContainer(
        layoutManager: RecyclerView.LayoutManager,
        position: Int
    ): MetaVideoContainerLayout? {
        // Yields null when the item is not laid out or its video root is not a
        // MetaVideoContainerLayout.
        val itemView = layoutManager.findViewByPosition(position)
        val frameContainer =
            itemView?.findViewById<View>(R.id.ll_video_root) as? MetaVideoContainerLayout
        return frameContainer
    }

    private fun showStartGameButton(layoutManager: LinearLayoutManager, position: Int) {
        // The button belongs to the item after position; currentPosition is updated even when that
        // view is absent.
        val item = layoutManager.findViewByPosition(position + 1)
        val startGameButton = item?.findViewById<TextView>(R.id.tv_start_game)
        currentPosition = position
        if (startGameButton != null) {
            // After 5000 ms the button appears only if position is still current (a scroll that
            // settled on another item cancels it), the page is the recommend page, the button is
            // still GONE and the next item's entity has package info.
            startGameButton.postDelayed({
                val data = adapter?.data
                if (data != null && position + 1 < data.size) {
                    val item =
                        adapter?.data?.get(position + 1)
                    val entity = item?.entity
                    val packageInfo = entity?.info
                    if (currentPosition == position && recommendPage && startGameButton.visibility == View.GONE && packageInfo != null) {
                        startGameButton.visible()
                        ObjectAnimator.ofFloat(startGameButton, "alpha", 0f, 1f)
                            .setDuration(500)
                            .start()
                    }
                }
            }, 5 * 1000)
        }
    }

    fun autoPlayVisibleItems(
        layoutManager: LinearLayoutManager,
        firstVisible: Int,
        lastVisible: Int
    ) {
        // Plays the first item in the range whose video is more than half visible, then stops;
        // unlike playMostVisibleVideo it does not compare ratios between items.
        for (i in firstVisible..lastVisible) {
            val frameContainer = getVideoContainer(layoutManager, i)
            if (frameContainer != null) {
                val metaVideoPlayerLayout: MetaVideoPlayerLayout =
                    frameContainer.findViewById(R.id.fl_feed_video)
                val visibleRatio = VideoVisibility.getVisibleRatio(metaVideoPlayerLayout)

                if (visibleRatio > 0.5) {
                    frameContainer.findViewById<View>(R.id.layout_start_play).performClick()
                    showStartGameButton(layoutManager, i)
                    return
                }
            }
        }
    }

    /**
     * 滚动监听
     */
    inner class FeedScrollListener : RecyclerView.OnScrollListener() {
        private var isScrolling: Boolean = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = true
            } else {
                isScrolling = false
                // Throws ClassCastException if the RecyclerView uses any other layout manager
                // type.
                val lm = recyclerView.layoutManager as LinearLayoutManager
                playMostVisibleVideo(lm)
                exposureTracker.onRecyclerViewIdle(recyclerView)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (isScrolling && dy < 0) {

            } else {

            }
            exposureTracker.onRecyclerViewScrolled(recyclerView)
        }

        /**
         * 找到可见视频中可见比例最大的那个视频，执行播放
         */
        private fun playMostVisibleVideo(layoutManager: LinearLayoutManager) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            // Positions without a video container are dropped; among the rest, the highest visible
            // ratio wins, and an empty list plays nothing.
            val visibleVideos = (firstVisible..lastVisible).map {
                getVideoContainer(layoutManager, it) to it
            }.filter { it.first != null }
            val visibleVideo = visibleVideos.maxByOrNull {
                val videoPlayerLayout =
                    it.first!!.findViewById<MetaVideoPlayerLayout>(R.id.fl_feed_video)

                VideoVisibility.getVisibleRatio(videoPlayerLayout)
            }
            if (visibleVideo != null) {
                visibleVideo.first!!.findViewById<View>(R.id.layout_start_play).performClick()
                showStartGameButton(layoutManager, visibleVideo.second)
            }
        }
    }
}
