/*
 * Sends a game's satisfaction answer or numeric score to the server and logs the outcome,
 * returning nothing to callers. Both report methods build a call from the lazily created RatingApi
 * and pass it to HttpRequest. A response counts as a success only when its return_code is 200.
 */
package com.meta.rating.viewmodel

import com.meta.common.base.BaseBean
import com.meta.common.base.BaseKtViewModel
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.rating.constant.RatingApi

class RatingViewModel : BaseKtViewModel() {

    /**
     * Creates the Retrofit service on the first read of api, so a view model that never reports
     * never builds one.
     */
    private val apiLazy: Lazy<RatingApi> = lazy {
        HttpInitialize.createService(RatingApi::class.java)
    }

    val api: RatingApi
        get() = apiLazy.value

    fun reportSatisfaction(gameId: Long, isSatisfied: Int,) {
        HttpRequest.create(api.sendSatisfactionRating(gameId, isSatisfied)).call(object : OnRequestCallback<BaseBean>() {
            override fun onSuccess(bean: BaseBean?) {
                // A null body, or any code other than 200, is logged as a failure, the same as a
                // transport error.
                if (bean?.return_code == 200) {
                    L.d("satisfaction_rating_analytic", "satisfaction rating report success")
                } else {
                    L.e("satisfaction_rating_analytic", "satisfaction rating report fail")
                }
            }

            override fun onFailed(e: HttpBaseException) {
                L.e("satisfaction_rating_analytic", "satisfaction rating report fail", e)
            }
        })
    }

    fun reportRating(gameId: Long, score: Int) {
        HttpRequest.create(api.sendRatingScore(gameId, score)).call(object : OnRequestCallback<BaseBean>() {
            override fun onSuccess(bean: BaseBean?) {
                if (bean?.return_code == 200) {
                    L.d("rating_analytic", "rating report success")
                } else {
                    L.e("rating_analytic", "rating report fail")
                }
            }

            override fun onFailed(e: HttpBaseException) {
                L.e("rating_analytic", "rating report fail", e)
            }
        })
    }

}
