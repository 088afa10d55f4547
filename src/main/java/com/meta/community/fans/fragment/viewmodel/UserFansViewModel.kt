/*
 * Pages two user lists, fans and follows, for one user and reports each response through a single
 * LiveData that pairs a load-more status with the response data. refreshFans resets the chosen
 * page counter to 1, and loadMoreFans advances it before the request is sent. A failed or rejected
 * response rolls the counter back, so the next load-more asks for the same page again. Both lists
 * post to the same LiveData, so an observer gets no field telling which list a result belongs to.
 */
package com.meta.community.fans.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.common.base.BaseKtViewModel
import com.meta.community.bean.UserFansBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException

class UserFansViewModel : BaseKtViewModel() {

    val api: CommunityApi by lazy { HttpInitialize.createService(CommunityApi::class.java) }
    /**
     * Posted from request callbacks with postValue; failures carry null data.
     */
    private val loadMoreStatusLiveData = MutableLiveData<Pair<LoadMoreStatus, UserFansBean.DataBean?>>()

    /**
     * pageIndex pages the fans list and followPageIndex pages the follow list. Both start at page 1.
     */
    var pageIndex = 1
    var followPageIndex = 1
    val pageSize = 20

    /**
     * type 1 selects fans and 0 selects follows. Any other value, null included, sends no
     * request.
     */
    fun refreshFans(userId: String?, type: Int?) {
        if(type == 1){
            pageIndex = 1
            requestFansList(userId, pageIndex)
        }else if(type == 0){
            followPageIndex = 1
            requestFollowList(userId, followPageIndex)
        }
    }

    fun loadMoreFans(userId: String?, type: Int?){
        if(type == 1){
            // The counter moves before the request, so the request asks for the new page;
            // rollBackFansPage undoes this on failure.
            pageIndex ++
            requestFansList(userId, pageIndex)
        }else if(type == 0){
            followPageIndex ++
            requestFollowList(userId, followPageIndex)
        }
    }

    fun requestFansList(userId: String?, page: Int) {
        HttpRequest.create(api.getFansUserList(userId, page, pageSize))
            .call(object : OnRequestCallback<UserFansBean>() {
                override fun onFailed(e: HttpBaseException) {
                    rollBackFansPage(page)
                    loadMoreStatusLiveData.postValue(LoadMoreStatus.Fail to null)
                }

                override fun onSuccess(result: UserFansBean?) {
                    // Only a non-null body with return_code 200 counts as success; anything else
                    // is handled like a network failure.
                    if(result != null && result.return_code == 200){
                        // Tells the observer whether this is the first page: a refresh posts true,
                        // while a load-more of page 2 posts false.
                        result?.data?.refresh = page == 1
                        // An empty or missing user list ends paging with End, still passing the
                        // data along.
                        if(result.data?.userList.isNullOrEmpty()){
                            loadMoreStatusLiveData.postValue(LoadMoreStatus.End to result.data)
                        } else{
                            loadMoreStatusLiveData.postValue(LoadMoreStatus.Complete to result.data)
                        }
                    }else{
                        rollBackFansPage(page)
                        loadMoreStatusLiveData.postValue(LoadMoreStatus.Fail to null)
                    }
                }
            })
    }

    /**
     * Decrements only when the failed page is past 1 and is still the current one. For example,
     * with pageIndex 4, a failure of page 4 sets pageIndex to 3, while a failed refresh of page 1
     * leaves it at 1.
     */
    private fun rollBackFansPage(page: Int) {
        if (page > 1 && pageIndex == page) pageIndex--
    }

    private fun rollBackFollowPage(page: Int?) {
        if (page != null && page > 1 && followPageIndex == page) followPageIndex--
    }

    fun getLoadMoreStatusLiveData() = loadMoreStatusLiveData

    fun requestFollowList(userId: String?, curPage: Int?) {
        HttpRequest.create(api.getFollowUserList(userId, curPage, pageSize))
            .call(object : OnRequestCallback<UserFansBean>() {
                override fun onFailed(e: HttpBaseException) {
                    rollBackFollowPage(curPage)
                    loadMoreStatusLiveData.postValue(LoadMoreStatus.Fail to null)
                }

                override fun onSuccess(result: UserFansBean?) {
                    if(result != null && result.return_code == 200){
                        result?.data?.refresh = curPage == 1
                        if(result.data?.userList.isNullOrEmpty()){
                            loadMoreStatusLiveData.postValue(LoadMoreStatus.End to result.data)
                        } else{
                            loadMoreStatusLiveData.postValue(LoadMoreStatus.Complete to result.data)
                        }
                    }else{
                        rollBackFollowPage(curPage)
                        loadMoreStatusLiveData.postValue(LoadMoreStatus.Fail to null)
                    }
                }
            })
    }

    companion object {

    }
}
