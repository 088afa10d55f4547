/*
 * Retrofit service of the youth mode; its one GET sends the phone number as the query parameter
 * phone.
 */
package com.meta.youthslimit.constant

import com.meta.common.base.BaseBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface YouthsLimitApi {

    // 请求短信验证码（与登录同一接口）
    @GET("apiserv/user/requestPhoneSmsCode")
    fun getPhoneSmsCode(@Query("phone") phone: String): Call<BaseBean>
}
