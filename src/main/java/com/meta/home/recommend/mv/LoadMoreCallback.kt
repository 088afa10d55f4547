/*
 * Handles a load-more page response: success goes to the view model on the main thread, and
 * failure steps the page index back and reports a failed status.
 */
package com.meta.home.recommend.mv

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 加载更多
 * 使用GlobalScope.launch开启协程
 *
 */
internal class LoadMoreCallback(
    private val viewModule: GameViewModule,
    private val page: Int
) : OnRequestCallback<RecommendGamesEntity>() {


    override fun onSuccess(data: RecommendGamesEntity?) {
        // Runs handleLoadMoreSuccess on the main dispatcher, whatever thread delivers the
        // response.
        GlobalScope.launch(Dispatchers.Main) {
            viewModule.handleLoadMoreSuccess(data, page)
        }
    }


    override fun onFailed(error: HttpBaseException) {
        L.d("RecommendViewModel", "loadMoreData", "onFailed", error)
        // Keeps the index at least 1: for example 3 becomes 2, while 1 stays 1.
        if (viewModule.pageIndex > 1) {
            viewModule.pageIndex = viewModule.pageIndex - 1
        }
        viewModule.loadMoreData
            .postValue(LoadMoreStatus.Fail to null)
    }

}
