/*
 * Declares the Retrofit service for real-name verification. Three GET calls read lock properties
 * for one game, the certification parameter list and the holiday list, with the latter two wrapped
 * in RootBean. A form-encoded POST sends similar-game details and paging fields to fetch
 * recommended games. Every method returns a Retrofit Call, so the caller chooses whether to
 * execute it synchronously or enqueue it.
 */
package com.meta.realname.constant

import com.meta.pojos.LockListBean
import com.meta.realname.bean.RealNameConfigBean
import com.meta.realname.bean.RealNameHolidaysBean
import com.meta.realname.bean.RecommendGameBean
import com.meta.realname.bean.RootBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RealNameApi {
    /**
     * Kotlin fills in the default arguments at the call site, so both query parameters are always
     * sent, even when a caller passes only one of them.
     */
    @GET("apiserv/realnameauth/front/v1/getProperties")
    fun getRealNameCondition(
        @Query("gamePackageName") pkgName: String = "",
        @Query("gameId") gameId: Long = 0
    ): Call<LockListBean>

    //真人认证获取接口
    @GET("apiserv/certification/getCertificationParamList")
    fun getIdentifyCertificationData(): Call<RootBean<MutableList<RealNameConfigBean>?>>

    //真人认证休节假日函数
    @GET("apiserv/certification/getHolidaysList")
    fun getIdentifyHolidaysList(): Call<RootBean<MutableList<RealNameHolidaysBean>?>>

    //引导插入函数
    @FormUrlEncoded
    @POST("apiserv/qTLN2Nec/Frontend/RecommendFillInFix/V1/similarArrays")
    fun postInsertRecommendGames(
        @Field("libraValue") libraValue: Int,
        @Field("similarGameId") similarGameId: Long,
        @Field("similarGamePackage") similarGamePackage: String,
        @Field("reqId") reqId: String,
        @Field("libra") libra: String,
        @Field("reqCount") reqCount: Int,
        @Field("isSpec") isSpec: Int = 0,
        @Field("index") index: Int = 1,
        @Field("size") size: Int = 100,
        @Field("similarNum") similarNum: Int = 8,
    ): Call<RootBean<RecommendGameBean>?>
}
