/*
 * Declares a Retrofit endpoint that form-posts a platform name and device key to the push-device
 * service. It also sends four preference integers that default to the current PushControl values.
 */
package com.meta.getuipush.constant

import app.push.config.PushControl
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * When a Kotlin caller omits a pushPre argument, the default is read from PushControl.instance at
 * that call, so the latest values are sent.
 */
interface GTPushApi {
    /**
     * 绑定个推id
     */
    @POST("apiserv/pushDeviceApi/imei")
    @FormUrlEncoded
    fun bindPushIdToPush(@Field("pfname") platform: String,
        @Field("pfkey") imei: String,
        @Field("pushPre1") pushPre1: Int = PushControl.instance.pushPre1,
        @Field("pushPre2") pushPre2: Int = PushControl.instance.pushPre2,
        @Field("pushPre3") pushPre3: Int = PushControl.instance.pushPre3,
        @Field("pushPre4") pushPre4: Int = PushControl.instance.pushPre4,
    ): Call<String>
}
