/*
 * Fetches a user's comment list for the community home page and reports each outcome through
 * LiveData fields that a view observes. loadCommentList serves a first load or a refresh under a
 * cache policy. It can report twice, once from cache and once from the network, and the Boolean in
 * commentsPage tells the two apart. loadMoreCommentList fetches later pages with no cache policy
 * and writes to its own success and error fields, so paging errors never reach refreshError.
 */
package com.meta.community.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.CachePolicies
import com.meta.community.bean.CommunityCommentBean
import com.meta.community.bean.CommunityCommentDetailBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

class CommunityCommentViewModel : ViewModel() {
    val refreshError = MutableLiveData<String>()
    val loadMoreError = MutableLiveData<String>()
    val moreComments = MutableLiveData<CommunityCommentDetailBean>()
    /**
     * The Boolean is true for a page delivered by onCache and false for one from onSuccess, so an
     * observer can tell a cached page from a network one.
     */
    val commentsPage = MutableLiveData<Pair<CommunityCommentDetailBean?, Boolean>>()

    /**
     * Built on first use, then shared by both loaders of this instance.
     */
    private val api: CommunityApi by lazy { HttpInitialize.createService(CommunityApi::class.java) }

    fun loadCommentList(uuidOther:String, page: Int,pageSize: Int, isRefresh: Boolean) {
        // A refresh uses the persistent cache policy and any other call uses the cache-on-error
        // policy. Cached and network results pass through the same callback, so all three handlers
        // write to the same two fields.
        HttpRequest.create(api.getCommentList(uuidOther, page, pageSize))
            .cacheStrategy(
                if (isRefresh) CachePolicies.getPersistentPolicy() else CachePolicies.getCacheOnErrorPolicy()
            )
            .call(
                object : OnRequestCallback<CommunityCommentBean>() {
                    override fun onFailed(e: HttpBaseException?) {
                        L.e("comm_home_page getRecentGameList", e)
                        refreshError.value = e?.errorMsg
                    }

                    override fun onCache(bean: CommunityCommentBean?) {
                        super.onCache(bean)
                        // Only return_code 200 counts as success. A null bean fails this test and
                        // posts a null message to refreshError.
                        if (bean?.return_code == 200) {
                            commentsPage.value = bean.data to true
                        } else {
                            refreshError.value = bean?.return_msg
                        }
                    }

                    override fun onSuccess(bean: CommunityCommentBean?) {
                        if (bean?.return_code == 200) {
                            commentsPage.value = bean.data to false
                        } else {
                            refreshError.value = bean?.return_msg
                        }
                    }
                }
            )
    }

    /**
     * Results go only to moreComments and loadMoreError, so commentsPage is left untouched. The
     * page number comes from the caller, since nothing here tracks it.
     */
    fun loadMoreCommentList(uuidOther:String, page: Int,pageSize: Int) {
        HttpRequest.create(api.getCommentList(uuidOther, page, pageSize))
            .call(
                object : OnRequestCallback<CommunityCommentBean>() {
                    override fun onFailed(e: HttpBaseException?) {
                        L.e("comm_home_page loadMoreCommentList", e)
                        loadMoreError.value = e?.errorMsg
                    }

                    override fun onSuccess(bean: CommunityCommentBean?) {
                        if (bean?.return_code == 200) {
                            moreComments.value = bean.data
                        } else {
                            loadMoreError.value = bean?.return_msg
                        }
                    }
                }
            )
    }

    companion object
}
