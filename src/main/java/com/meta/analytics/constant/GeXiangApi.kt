/*
 * Retrofit service for the user portrait lookup, posting appId and ggid as form-encoded fields.
 */
package com.meta.analytics.constant

import com.meta.analytics.gexiang.bean.GInsightBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GeXiangApi {
    @FormUrlEncoded
    @POST("apiserv/Frontend/User/Portrait/V1/selectTagByAppIdAndUserListId")
    fun uploadFigureInfo(@Field("appId") appId: String, @Field("ggid") giUid: String): Call<GInsightBean>
}
