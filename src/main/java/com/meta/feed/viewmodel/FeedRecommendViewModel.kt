/*
 * Loads the recommended feed page through FeedApi under a persistent cache policy and publishes
 * the page data into recommendData. A cached response is posted when its code is 200 and its list
 * is non-empty, and the network result is posted as well. A network failure posts null, which
 * replaces any cached page already posted, after toasting the error message if there is one.
 */
package com.meta.feed.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.CachePolicies
import com.meta.common.utils.ToastUtil
import com.meta.feed.bean.FeedRecommendItemResponse
import com.meta.feed.constant.FeedApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import retrofit2.http.QueryMap

/**
 * Feed推荐ViewModel
 *
 * @property api 网络操作接口
 * @property recommendData 推荐页面数据
 */
class FeedRecommendViewModel : ViewModel() {

    private val api: FeedApi = HttpInitialize.createService(FeedApi::class.java)
    private val recommendData: MutableLiveData<FeedRecommendItemResponse.FeedRecommendItemData> = MutableLiveData()

    fun loadData(@QueryMap map: MutableMap<String, String>) {
        HttpRequest.create(api.getRecommendItemList(map))
                .cacheStrategy(CachePolicies.getPersistentPolicy())
                .call(object : OnRequestCallback<FeedRecommendItemResponse>() {
                    // Cached responses with a null or empty list are ignored, so only the network
                    // path can post a page with an empty list.
                    override fun onCache(response: FeedRecommendItemResponse?) {
                        if (response?.return_code == 200 && response.data != null) {
                            if (response.data?.list?.isNotEmpty() == true) {
                                Log.d("jdoe_cache", "取出缓存数据")
                                recommendData.postValue(response.data)
                            }
                        }
                    }

                    override fun onFailed(e: HttpBaseException?) {
                        if (e?.errorMsg?.isNotEmpty() == true) {
                            ToastUtil.showShort(e.errorMsg)
                        }
                        recommendData.postValue(null)
                    }

                    override fun onSuccess(response: FeedRecommendItemResponse?) {
                        // Code 200 with null data is treated as an error: return_msg is toasted if
                        // present and null is posted. Code 200 with an empty list is still posted.
                        if (response?.return_code == 200 && response.data != null) {
                            Log.d("jdoe_cache", "网络数据")
                            recommendData.postValue(response.data)
                        } else {
                            if (response?.return_msg != null) {
                                ToastUtil.showShort(response.return_msg)
                            }
                            recommendData.postValue(null)
                        }
                    }
                })
    }

    /**
     * Observers receive the mutable instance and must treat a null value as "no data".
     */
    fun getRecommendData(): MutableLiveData<FeedRecommendItemResponse.FeedRecommendItemData> = recommendData
}
