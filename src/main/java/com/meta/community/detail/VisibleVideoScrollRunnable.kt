/*
 * Reads the RecyclerView's visible item range and passes it to the activity's scroll helper to
 * play videos. It returns early if no layout manager is set and does nothing if the helper is
 * null.
 */
package com.meta.community.detail

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meta.community.detail.helper.ItemArticleDetailVideoScrollHelper

class VisibleVideoScrollRunnable(
    private val view: RecyclerView, private val activity: ArticleDetailActivityNew
) : Runnable {
    override fun run() {
        val layoutManager = view.layoutManager ?: return
        // Throws ClassCastException if the layout manager is not a LinearLayoutManager.
        layoutManager as LinearLayoutManager

        // 获取可见范围
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        // 获取自定义滑动帮助类
        val itemScrollHelper = activity.itemScrollHelper

        // 将可见范围交给帮助类处理
        itemScrollHelper?.playVisibleVideos(
            layoutManager,
            firstVisiblePosition,
            lastVisiblePosition
        )
    }
}
