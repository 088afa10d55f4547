/*
 * Declares Retrofit calls that post a game's rating to the server as URL-encoded form fields.
 */
package com.meta.rating.constant

import com.meta.common.base.BaseBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RatingApi {

    /**
     * Shares the addScore path with sendRatingScore; only the form field sent differs.
     */
    @FormUrlEncoded
    @POST("apiserv/bbs/ratingV1/frontend/addScore")
    fun sendSatisfactionRating(@Field("gameId") gameId: Long, @Field("isSatisfied") isSatisfied: Int): Call<BaseBean>

    @FormUrlEncoded
    @POST("apiserv/bbs/ratingV1/frontend/addScore")
    fun sendRatingScore(@Field("gameId") gameId: Long, @Field("score") score: Int): Call<BaseBean>

}
