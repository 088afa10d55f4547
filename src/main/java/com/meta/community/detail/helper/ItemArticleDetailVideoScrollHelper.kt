/*
 * Decides which article video in a RecyclerView to start and forwards scroll events to a callback.
 * playVisibleVideos walks a range of positions and uses findArticleVideoLayout to find each item's
 * video container. The caller must add the FeedScrollListener to the RecyclerView, and it relays
 * each onScrolled to the ScrollCallback set at that moment.
 */
package com.meta.community.detail.helper

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.VideoVisibility
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.community.R
import com.meta.community.detail.adapter.ArticleContentAdapterNew

class ItemArticleDetailVideoScrollHelper {

    private var scrollCallback: ScrollCallback? = null
    private val feedScrollListener: FeedScrollListener = FeedScrollListener()

    interface ScrollCallback {
        fun scrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    }

    fun bindAdapter(adapterNew: ArticleContentAdapterNew) {
    }

    /**
     * Positions that are not laid out, or that have no ll_article_video LinearLayout, are skipped.
     * At most one video starts per call: if positions 3 and 4 are both over half visible, only 3
     * is clicked.
     */
    fun playVisibleVideos(lm: LinearLayoutManager, start: Int, end: Int) {
        for (position in start..end) {
            val rootView = findArticleVideoLayout(lm, position) ?: continue
            val player = rootView.findViewById<MetaVideoPlayerLayout>(R.id.player)
            // The video starts by clicking the item's own play button, so it follows the same path
            // as a user tap.
            if (VideoVisibility.getVisibleRatio(player) > 0.5) {
                val playBtn = rootView.findViewById<View>(R.id.iv_play)
                playBtn.performClick()
                return
            }
        }
    }

    fun findArticleVideoLayout(manager: RecyclerView.LayoutManager, position: Int): LinearLayout? {
        val layout = manager.findViewByPosition(position) ?: return null
        val v = layout.findViewById<View?>(R.id.ll_article_video)
        return (v as? LinearLayout)
    }

    inner class FeedScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // When no callback is set, the scroll is ignored.
            scrollCallback?.scrolled(recyclerView, dx, dy)
        }
    }

    fun getScrollCallback() = scrollCallback

    fun getFeedScrollListener(): ItemArticleDetailVideoScrollHelper.FeedScrollListener {
        return feedScrollListener
    }

    fun setScrollCallback(callBack: ScrollCallback?) {
        scrollCallback = callBack
    }

}
