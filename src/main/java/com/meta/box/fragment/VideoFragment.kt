package com.meta.box.fragment

import android.view.View
import com.meta.common.base.BaseKtFragment
import com.meta.feed.fragment.RecommendFeedFragment
import com.tools.growth.kybk5.R

/**
 * The 短视频 tab: its layout holds the recommend feed; it also clears the cache map when the view
 * is destroyed.
 */
class VideoFragment : BaseKtFragment() {

    private var cache: HashMap<*, *>? = null

    override fun getPageName(): String = "VideoFragment"

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.fragment_common_empty

    override fun initView(root: View) {
        if (childFragmentManager.findFragmentById(R.id.fl_video_feed) == null) {
            childFragmentManager.beginTransaction().replace(R.id.fl_video_feed, RecommendFeedFragment()).commit()
        }
    }

    override fun initData() {
    }

    override fun clearCache() {
        cache?.clear()
    }

    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so the cache is emptied on every view teardown even though the
        // fragment may be reused.
        clearCache()
    }
}
