/*
 * Loads the follow feed and the recommended users through FeedApi and publishes each result into
 * LiveData that views observe through the getters. Each load method builds a request with
 * HttpRequest and writes with postValue from its callback, so results can arrive from any thread.
 * A failure, or a response without code 200 and non-null data, posts null after toasting the
 * server message when there is one. loadRecommendedUsers and loadFollowRecommendations send the
 * same request and differ only in which LiveData receives the result.
 */
package com.meta.feed.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meta.common.utils.ToastUtil
import com.meta.feed.bean.FeedFollowResponse
import com.meta.feed.bean.FeedRecommendItemResponse
import com.meta.feed.constant.FeedApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import retrofit2.http.QueryMap

class FeedFollowViewModel : ViewModel() {
    private val api: FeedApi = HttpInitialize.createService(FeedApi::class.java)
    private val recommendResponse: MutableLiveData<FeedFollowResponse> = MutableLiveData()
    private val followResponse: MutableLiveData<FeedFollowResponse> = MutableLiveData()
    private val recommendList: MutableLiveData<List<FeedRecommendItemResponse.ItemFeedDataEntity>> = MutableLiveData()
    /**
     * Only null is ever posted here, so observers react to the emission itself rather than to its
     * value.
     */
    private val emptyState: MutableLiveData<Any> = MutableLiveData()

    /**
     * The map is forwarded as-is to getFeedFollowList; the result goes to recommendList, or to
     * emptyState for code 2002.
     */
    fun loadFollowList(@QueryMap map: MutableMap<String, String>) {
        HttpRequest.create(api.getFeedFollowList(map))
            .call(object : OnRequestCallback<FeedFollowResponse>() {
                override fun onFailed(e: HttpBaseException?) {
                    Log.d("jdoe_follow", "onFailed.response: $e")
                    if (e?.errorMsg?.isNotEmpty() == true) {
                        ToastUtil.showShort(e.errorMsg)
                    }
                    recommendList.postValue(null)
                }

                override fun onSuccess(response: FeedFollowResponse?) {
                    Log.d("jdoe_follow", "onSuccess.response: $response")
                    // Code 2002 is checked first and only signals emptyState, leaving
                    // recommendList untouched. A response with code 200 but null data falls
                    // through to the else branch, which toasts return_msg if present and posts
                    // null.
                    if (response != null && response.return_code == 2002) {
                        emptyState.postValue(null)
                    } else if (response?.return_code == 200 && response.data != null) {
                        recommendList.postValue(response.data)
                    } else {
                        if (response?.return_msg != null) {
                            ToastUtil.showShort(response.return_msg)
                        }
                        recommendList.postValue(null)
                    }
                }
            })
    }

    fun loadRecommendedUsers() {
        // With no logged-in user the uuid falls back to an empty string and the request is still
        // sent.
        val uuid = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId ?: ""
        HttpRequest.create(api.getFeedFollowRecommendList(uuid))
            .call(object : OnRequestCallback<FeedFollowResponse>() {
                override fun onFailed(e: HttpBaseException?) {
                    if (e?.errorMsg?.isNotEmpty() == true) {
                        ToastUtil.showShort(e.errorMsg)
                    }
                    recommendResponse.postValue(null)
                }

                override fun onSuccess(response: FeedFollowResponse?) {
                    if (response?.return_code == 200 && response.data != null) {
                        recommendResponse.postValue(response)
                    } else {
                        if (response?.return_msg != null) {
                            ToastUtil.showShort(response.return_msg)
                        }
                        recommendResponse.postValue(null)
                    }
                }
            })
    }

    /**
     * These getters hand out the mutable instances themselves, so observers watch exactly the
     * objects the callbacks post into.
     */
    fun getRecommendResponse(): MutableLiveData<FeedFollowResponse> = recommendResponse

    fun getEmptyState(): MutableLiveData<Any> = emptyState

    fun getFollowResponse(): MutableLiveData<FeedFollowResponse> = followResponse

    fun getRecommendList(): MutableLiveData<List<FeedRecommendItemResponse.ItemFeedDataEntity>> = recommendList

    /**
     * Sends the same request as loadRecommendedUsers but delivers into followResponse; calling
     * both sends two separate requests.
     */
    fun loadFollowRecommendations() {
        val uuid = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId ?: ""
        HttpRequest.create(api.getFeedFollowRecommendList(uuid))
            .call(object : OnRequestCallback<FeedFollowResponse>() {
                override fun onFailed(e: HttpBaseException?) {
                    if (e?.errorMsg?.isNotEmpty() == true) {
                        ToastUtil.showShort(e.errorMsg)
                    }
                    followResponse.postValue(null)
                }

                override fun onSuccess(response: FeedFollowResponse?) {
                    if (response?.return_code == 200 && response.data != null) {
                        followResponse.postValue(response)
                    } else {
                        if (response?.return_msg != null) {
                            ToastUtil.showShort(response.return_msg)
                        }
                        followResponse.postValue(null)
                    }
                }
            })
    }
}
