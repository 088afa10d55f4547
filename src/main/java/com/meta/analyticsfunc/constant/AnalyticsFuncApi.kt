/*
 * Retrofit interface for the analytics module's HTTP calls: URL-monitor settings, form-encoded
 * monitor uploads, a new-device-user check and a feed fetched from any URL. Each method returns an
 * unexecuted Call that the caller must execute or enqueue.
 */
package com.meta.analyticsfunc.constant

import app.analytics.core.model.FeedResponse
import com.meta.analyticsfunc.NewUserData
import com.meta.analyticsfunc.apimonitor.SettingBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface AnalyticsFuncApi {

    @Headers("URL:BASE_URL")
    @GET("setting/url_monitor")
    fun getUrlMonitorSetting(): Call<SettingBean>

    @Headers("URL:ANALYTICS_MONITOR_BASE", "COMMON_PARAM_TYPE:NONE")
    @FormUrlEncoded
    @POST("/")
    fun pushMonitorAnalytics(@FieldMap data: Map<String, String>): Call<String>

    @GET("apiserv/front/user/onlyId/isNew")
    fun getDeviceUserInfo(): Call<NewUserData>

    @GET
    fun getKindBlackList(@Url url: String): Call<FeedResponse>


}
