/*
 * Declares Retrofit endpoints for the game category list and for the buy-live record, count, judge
 * and return-activity calls. Each method only builds a Call, and nothing is sent until the caller
 * executes or enqueues it.
 */
package com.meta.box.constant

import com.meta.box.gamelib.mv.bean.CollectBean
import com.meta.common.bean.BuyLiveInfoBean
import com.meta.common.bean.BuyLiveJudgeBean
import com.meta.common.bean.BuyOldUserActivityBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface AppApi {
    @GET("getGameClassifyAll")
    @Headers("URL:BASE_URL")
    fun getCategoryDataFromNet(): Call<ArrayList<CollectBean>>

    /**
     * Form-encoded, so activityId goes in the POST body as a form field rather than in the URL.
     */
    @FormUrlEncoded
    @POST("apiserv/Frontend/BuyLive/V2/StartReturnActivity")
    @Headers("URL:NONE")
    fun applyBuyLiveActivity(@Field("activityId") activityId: String): Call<String>

    @FormUrlEncoded
    @POST("apiserv/Frontend/BuyLive/V2/Record")
    @Headers("URL:NONE")
    fun sendBuyLiveInfo(
        @Field("buyLiveChannel") buyLiveChannel: String,
        @Field("buyLiveParams") buyLiveParams: String
    ): Call<BuyLiveInfoBean>

    @FormUrlEncoded
    @POST("apiserv/Frontend/BuyLive/V2/RecordCount")
    @Headers("URL:NONE")
    fun sendBuyLiveCount(
        @Field("buyLiveCount") buyLiveCount: String
    ): Call<String>

    /**
     * A plain GET with no parameters, whose response is converted to BuyLiveJudgeBean.
     */
    @GET("rta/buylive/buyliveJudge")
    @Headers("URL:BASE_BUY_LIVE_URL")
    fun getBuyLiveJudge(): Call<BuyLiveJudgeBean>

    /**
     * Unlike the other POSTs here it carries no URL header, and every entry of params becomes its
     * own form field.
     */
    @FormUrlEncoded
    @POST("apiserv/Frontend/BuyLive/V2/CheckReturnActivity")
    fun getBuyOldUserActivityInfo(@FieldMap params: Map<String, String>): Call<BuyOldUserActivityBean>
}
