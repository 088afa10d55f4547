package com.meta.box.component.ad.internal.net

import com.meta.box.component.ad.internal.bean.RespUserActive
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The user's "active value" that game ads add to and games spend (AdsProxy, ActiveHelper). The
 * tree names no path for it, so the backend stand-in serves none of these: each call fails (404).
 */
interface API {

    @FormUrlEncoded
    @POST("apiserv/active/value/add")
    fun addActiveValue(@Field("uuid") uuid: String, @Field("value") value: Int, @Field("userId") userId: String): Call<RespUserActive>

    @FormUrlEncoded
    @POST("apiserv/active/value/check")
    fun checkUserActive(@Field("uuid") uuid: String): Call<RespUserActive>

    @FormUrlEncoded
    @POST("apiserv/active/value/deduct")
    fun deductActiveValue(@Field("uuid") uuid: String, @Field("value") value: Int, @Field("userId") userId: String): Call<RespUserActive>
}
