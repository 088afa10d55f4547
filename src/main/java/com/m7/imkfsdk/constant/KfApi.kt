/*
 * Declares two Retrofit calls: a POST parsed into BaseBooleanBean and a GET returning raw, untyped
 * JSON.
 */
package com.m7.imkfsdk.constant

import com.google.gson.JsonElement
import com.m7.imkfsdk.business.BaseBooleanBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST

interface KfApi {

    @POST("apiserv/api/withdraw/hasCashOrder/V2")
    fun postHasCashOrder(): Call<BaseBooleanBean>

    @GET("apiserv/api/outUser/getQiniuyunStatus")
    fun getCheat(): Call<JsonElement>
}
