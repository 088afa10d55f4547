/*
 * Requests popular search keywords on each loadSearchRecommend call and, on success, sets one
 * chosen at random into keywordLiveData for observers.
 */
package com.meta.home.search

import androidx.lifecycle.MutableLiveData
import com.meta.common.base.BaseKtViewModel
import com.meta.home.constant.HomeApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import kotlin.random.Random

class SearchViewModel : BaseKtViewModel() {

    /**
     * Keeps its previous value when the request fails or returns no keywords.
     */
    val keywordLiveData = MutableLiveData<String>()

    fun loadSearchRecommend() {

        HttpRequest.create(HttpInitialize.createService(HomeApi::class.java).getSearchRecommend())
            .call(object : OnRequestCallback<SearchRecommend>() {
                override fun onFailed(exception: HttpBaseException?) {
                    exception?.apply {
                        L.e(this)
                    }
                }

                override fun onSuccess(data: SearchRecommend?) {
                    data?.data?.apply {
                        popularSearch?.apply {
                            if (isNotEmpty()) {
                                // 随机展示一个推荐内容
                                val index = Random.nextInt(size)
                                // nextInt(size) gives a value from 0 to size-1, for example 0, 1
                                // or 2 for three keywords. Assigning value requires this callback
                                // to run on the main thread.
                                keywordLiveData.value = get(index).keyword
                            }
                        }
                    }
                }
            })

    }
}
