/*
 * Auto-plays feed videos through the shared player stored under AssistPlayer.HOME_KEY.
 * FeedScrollListener tracks whether a scroll is in progress and its last vertical direction. It
 * pauses the player when the list starts settling, and once the list goes idle it scans the
 * visible range from the top or from the bottom depending on that direction. A position qualifies
 * when its item holds a cv_video container whose player is more than half visible and is not the
 * video already playing; playback is started by performing a click on that container.
 * autoPlayInRange takes an explicit range and can resume the player instead of clicking.
 */
package com.meta.home.recommend

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meta.base.video.AssistPlayer
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.home.R
import app.video.VideoVisibility

/**
 * 处理首页信息流滚动事件逻辑
 * 滚动停止后自动播放可见的视频，惯性滚动时暂停播放
 */
class RecommendVideoScrollHelper {

    /**
     * Attach this to the feed; the idle handler casts the list's layout manager to
     * GridLayoutManager, so a different manager throws there.
     */
    val feedScrollListener = FeedScrollListener()

    inner class FeedScrollListener : RecyclerView.OnScrollListener() {
        // True after the content last moved toward the top of the list (dy < 0); it is updated
        // only while a scroll is in progress.
        var scrollUp = false
        var isScrolling = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when(newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    isScrolling = false
                    // The direction left by the last scroll decides the scan order.
                    playAfterScroll(recyclerView.layoutManager as GridLayoutManager, scrollUp)
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // Only settling (a fling or programmatic scroll) pauses playback; dragging
                    // with a finger leaves the video running.
                    AssistPlayer.get(AssistPlayer.HOME_KEY).pause()
                    isScrolling = true
                }
            }

        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            when {
                // A dy of 0 leaves the previous direction unchanged.
                isScrolling && dy < 0 -> scrollUp = true
                isScrolling && dy > 0 -> scrollUp = false
            }
        }

        private fun playAfterScroll(layoutManager: GridLayoutManager, scrollUp: Boolean) {
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // With visible positions 3..7, scrolling up scans 3, 4, 5…, and otherwise the scan
            // runs 7, 6, 5…, so the item nearest the edge being revealed is tried first.
            if (scrollUp) {
                playForward(layoutManager, firstVisiblePosition, lastVisiblePosition)  // 正向遍历播放
            } else {
                playBackward(layoutManager, firstVisiblePosition, lastVisiblePosition)  // 反向遍历播放
            }
        }
    }

    // 正向遍历，播放第一个可播放的item
    fun playForward(layoutManager: GridLayoutManager, firstVisiblePosition: Int, lastVisiblePosition: Int) {
        for (i in firstVisiblePosition..lastVisiblePosition) {  // 可见比例大于一半即播放
            if (playIfVisible(layoutManager, i)) {
                break
            }
        }
    }
    // 反向遍历，播放第一个可播放的item
    fun playBackward(layoutManager: GridLayoutManager, firstVisiblePosition: Int, lastVisiblePosition: Int) {
        for (i in lastVisiblePosition downTo firstVisiblePosition) {  // 可见比例大于一半即播放
            if (playIfVisible(layoutManager, i)) {
                break
            }
        }
    }

    private fun playIfVisible(layoutManager: GridLayoutManager, position: Int) : Boolean {
        val cvVideo = findVideoContainer(layoutManager, position) ?: return false
        val player = cvVideo.findViewById<MetaVideoPlayerLayout>(R.id.player)
        // An item that is more than half visible but already playing does not end the scan, so the
        // next qualifying item in scan order is clicked.
        return if (VideoVisibility.getVisibleRatio(player) > 0.5f && !isCurrentVideo(player.playPosition)) {
            // Playback starts through the container's click handler; returning true stops the
            // caller's loop.
            cvVideo.findViewById<View>(R.id.cv_video).performClick()
            true
        } else {
            false
        }
    }

    fun autoPlayInRange(layoutManager: LinearLayoutManager, startPosition: Int, endPosition: Int) {
        for (visiblePosition in startPosition..endPosition) {
            val cvVideo = findVideoContainer(layoutManager, visiblePosition) ?: continue
            val player = cvVideo.findViewById<MetaVideoPlayerLayout>(R.id.player)
            if (VideoVisibility.getVisibleRatio(player) > 0.5f) {
                val assistPlayer = AssistPlayer.get(AssistPlayer.HOME_KEY)

                // When the shared player's playbackState equals 4, it is resumed with
                // startPlayback instead of clicking.
                if (assistPlayer.playbackState == 4) {
                    AssistPlayer.get(AssistPlayer.HOME_KEY).startPlayback()
                } else {
                    cvVideo.findViewById<View>(R.id.cv_video).performClick()
                }
                // Only the first item that is more than half visible is handled.
                break
            }

        }
    }

    // 是否当前视频
    private fun isCurrentVideo(videoId: Int): Boolean {
        val dataSource = AssistPlayer.get(AssistPlayer.HOME_KEY).dataSource
        val isPlaying = AssistPlayer.get(AssistPlayer.HOME_KEY).isPlaying
        // When the player is not playing, this is always false, so any sufficiently visible item
        // qualifies.
        return isPlaying && videoId == dataSource.id
    }

    private fun findVideoContainer(layoutManager: RecyclerView.LayoutManager, position: Int) : ViewGroup? {
        val itemView = layoutManager.findViewByPosition(position)
        // Null when the item is not laid out or has no cv_video view; callers treat that position
        // as unplayable.
        return itemView?.findViewById(R.id.cv_video)
    }

}
