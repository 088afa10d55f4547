/*
 * Retrofit GET call that sends content as a query parameter, parsed into TokenBean.
 */
package com.meta.upload.constant

import com.meta.upload.bean.TokenBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface UploadFileApi {
    @GET("signature/get")
    fun getUploadOssOneToken(@Query("content") content: String?): Call<TokenBean>
}
