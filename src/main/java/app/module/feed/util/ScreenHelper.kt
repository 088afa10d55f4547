package app.module.feed.util

import com.chad.library.adapter.base.BaseQuickAdapter

object ScreenHelper {

    /** The row that was playing shows its play button again. */
    fun resetPlayingItem(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (position < adapter.itemCount) {
            adapter.notifyItemChanged(position, "feed_adapter_payload_play_status")
        }
    }
}
