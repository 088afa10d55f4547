/*
 * A FrameLayout row inflates the expand-replies layout, shows a reply count text and calls the
 * listener's onExpand when the expand area is clicked.
 */
package com.meta.community.detail.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.community.R

class CommentReplayExpandView(
    context: Context,
    expandClickListener: ExpandClickListener
) : FrameLayout(context) {

    var expandClickListener: ExpandClickListener

    /**
     * The listener is assigned and the layout inflated before initEvent, so the click target
     * exists and the handler has a listener to call.
     */
    init {
        this.expandClickListener = expandClickListener
        inflate(context, R.layout.item_comment_replay_expand, this)
        initEvent()

    }

    fun setExpandCount(content: String) {
        (getCachedView(R.id.tv_replayCount) as TextView).text = content

    }

    fun initEvent() {

        (getCachedView(R.id.ll_expand) as LinearLayout).setOnAntiViolenceClickListener {
            expandClickListener.onExpand()
        }

    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The map is created lazily and each findViewById result is cached by id. A null result is
     * stored too, so the lookup runs again on the next call.
     */
    private fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }

    interface ExpandClickListener {
        // 展开更多回复
        fun onExpand()
    }

}
