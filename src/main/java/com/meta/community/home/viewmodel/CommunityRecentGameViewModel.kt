/*
 * Loads a page of recent games for a pair of user ids through the same list endpoint and publishes
 * the outcome through LiveData. The two entry points write to separate LiveData pairs. The cached
 * variant fills recentGameDetail or errorMsg, and the plain variant fills recentGameDetailResult
 * or requestError, so observers of one never see the other's results. Both treat any return_code
 * other than 200 as an error. Values are written with setValue, so the callbacks must arrive on
 * the main thread.
 */
package com.meta.community.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meta.community.bean.CommunityRecentGameBean
import com.meta.community.bean.CommunityRecentGameDetailBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import app.cache.CachePolicies

class CommunityRecentGameViewModel : ViewModel() {
    /**
     * Built on first access by HttpInitialize, so no service is created until a load runs.
     */
    val api: CommunityApi by lazy { HttpInitialize.createService(CommunityApi::class.java) }
    val recentGameDetail = MutableLiveData<CommunityRecentGameDetailBean?>()
    val errorMsg = MutableLiveData<String>()

    val requestError = MutableLiveData<String>()
    val recentGameDetailResult = MutableLiveData<CommunityRecentGameDetailBean?>()

    fun loadRecentGamesCached(
        uuidMine: String,
        uuidOther: String,
        page: Int,
        pageSize: Int,
        useCache: Boolean,
    ) {
        // When useCache is true, the persistent cache policy is used. When it is false, the
        // cache-on-error policy is used instead.
        HttpRequest.create(api.getRecentGameList(uuidMine, uuidOther, page, pageSize))
            .cacheStrategy(
                if (useCache) CachePolicies.getPersistentPolicy() else CachePolicies.getCacheOnErrorPolicy()
            )
            .call(object : OnRequestCallback<CommunityRecentGameBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    L.e("comm_home_page getRecentGameList", e)
                    // A null exception posts null to errorMsg.
                    errorMsg.value = e?.errorMsg
                }

                override fun onSuccess(bean: CommunityRecentGameBean?) {
                    L.d(
                        "comm_home_page getRecentGameList onSuccess",
                        bean?.data?.dataList?.size
                    )
                    // A null bean also takes this branch, because its null return_code is not 200.
                    // In that case errorMsg receives null. Past this check, bean is smart-cast to
                    // non-null.
                    if (bean?.return_code != 200) {
                        errorMsg.value = bean?.return_msg
                        return
                    }
                    // Data may still be null, and observers then receive null.
                    recentGameDetail.value = bean.data
                }

                override fun onCache(bean: CommunityRecentGameBean?) {
                    super.onCache(bean)
                    L.d(
                        "comm_home_page getRecentGameList onCache",
                        bean?.data?.dataList?.size
                    )
                    // Cached data goes through onSuccess, so it passes the same 200 check and
                    // lands in the same LiveData as network data.
                    onSuccess(bean)
                }
            })
    }

    fun loadRecentGames(
        uuidMine: String,
        uuidOther: String,
        page: Int,
        pageSize: Int,
    ) {
        HttpRequest.create(api.getRecentGameList(uuidMine, uuidOther, page, pageSize))
            .call(object : OnRequestCallback<CommunityRecentGameBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    L.e("comm_home_page getRecentGameList", e)
                    // A null exception posts null to requestError.
                    requestError.value = e?.errorMsg
                }

                override fun onSuccess(bean: CommunityRecentGameBean?) {
                    // A null bean fails this check too and posts a null message.
                    if (bean?.return_code != 200) {
                        requestError.value = bean?.return_msg
                        return
                    }
                    recentGameDetailResult.value = bean.data
                }
            })
    }

    companion object
}
