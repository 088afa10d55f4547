package com.meta.analytics.constant

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The analytics backend, reached through AnalyticsApiHolder.
 */
interface AnalyticsApi {

    /**
     * Sends events as a JSON body under "log": one event's map (AnalyticsManager) or a list of
     * them (AnalyticsSendStrategy batches). Any 2xx answer counts as delivered.
     */
    @Headers("URL:BASE_URL")
    @POST("apiserv/analytics/push")
    fun pushAnalytics(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Any>

    /**
     * Reports play time as form fields packName, second and, when known, gameId.
     */
    @Headers("URL:BASE_URL")
    @FormUrlEncoded
    @POST("apiserv/analytics/gamePlayTime")
    fun unifySendGamePlayTimeAndNum(@FieldMap params: Map<String, String>): Call<String?>
}
