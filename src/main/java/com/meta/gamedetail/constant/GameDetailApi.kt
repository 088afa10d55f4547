/*
 * Declares the Retrofit HTTP endpoints used by the game detail screen: game data by id, package
 * name or CDN url, comment totals, scores, booking, gift packages, recommendations, share user
 * info and vouchers. Each method only builds a Call, and nothing is sent until the caller executes
 * or enqueues it. Relative paths resolve against the base url of the Retrofit instance that
 * creates this interface. Form-encoded POSTs send their @Field values in the body, and GETs put
 * their @Query values in the url.
 */
package com.meta.gamedetail.constant

import com.meta.common.base.BaseBean
import com.meta.common.bean.GenericDataBean
import com.meta.gamedetail.bean.AllSubscribedGame
import com.meta.gamedetail.bean.CancelSubscribeGameResult
import com.meta.gamedetail.bean.GameCommentCountBean
import com.meta.gamedetail.bean.GameDetailRecommendBean
import com.meta.gamedetail.bean.GameGiftCodeEntry
import com.meta.gamedetail.bean.GameScoreBean
import com.meta.gamedetail.bean.ShareUserInfo
import com.meta.gamedetail.bean.SubscribeGameResult
import com.meta.gamedetail.intermodal.bean.AllVoucherBean
import com.meta.gamedetail.intermodal.bean.IntermodalGiftBean
import com.meta.gamedetail.intermodal.bean.RecerviceCodeBean
import com.meta.gamedetail.intermodal.bean.VoucherSizeBean
import com.meta.pojos.NewCdnUrlInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface GameDetailApi {


    /**
     * Returning Call<String> needs a converter on the Retrofit instance that yields String, and
     * parsing the game data is left to the caller.
     */
    @GET("apiserv/yMHPNHPeN3MmYPMeSTHbeMYb/repositoryAndroid/gameDetail/getGameDetailById")
    @Headers("COMMON_PARAM_TYPE:NONE")
    fun getGameDataFromId(@Query("id") id: Long): Call<String>

    @GET
    @Headers("COMMON_PARAM_TYPE:NONE")
    fun getGameDataFromCdnUrl(@Url urlPath:String): Call<String>

    @GET("apiserv/yMHPNHPeN3MmYPMeSTHbeMYb/repositoryAndroid/gameDetail/getGameDetailByPackageName")
    @Headers("COMMON_PARAM_TYPE:NONE")
    fun getGameDataFromPkgName(@Query("packageName") packageName: String?): Call<String>

    /**
     * The moduleType default applies only to Kotlin callers that omit it; the value is still sent
     * as a form field.
     */
    @FormUrlEncoded
    @POST("apiserv/bbs/queryCommentTotal")
    fun getCommentTotal(@Field("resourceId")resourceId:String,@Field("moduleType")moduleType:String = "GAME"):Call<GameCommentCountBean>

    @GET("apiserv/yMHPNHPeN3MmYPMeSTHbeMYb/repositoryAndroid/gameCdn/checkGameCdn")
    fun getNewCdnUrl(@Query("id") id: Long,@Query("checkVersion") checkVersion:Long):Call<NewCdnUrlInfo>

    @FormUrlEncoded
    @POST("apiserv/bbs/ratingV1/frontend/getGameScore")
    fun getGameScore(@Field("gameId")gameId:Long) : Call<GameScoreBean>

    @FormUrlEncoded
    @POST("apiserv/gameBooking/saveBooking")
    fun subscribeGame(@Field("gameId")gameId: Long,@Field("phoneNum")phoneNum:String) : Call<SubscribeGameResult>

    /**
     * No body fields are declared, so the caller's url must carry any query the server needs.
     */
    @POST
    fun getAllSubscribedGame(@Url url:String) : Call<AllSubscribedGame>

    @FormUrlEncoded
    @POST("apiserv/gameBooking/cancelBooking")
    fun cancelSubscribeGame(@Field("gameId") gameId:Long) : Call<CancelSubscribeGameResult>

    @GET("apiserv/GameXV2/Frontend/giftPackage/getAvailablePackages")
    fun getAvailablePackages(@Query("gameId") gameId:Long) : Call<GameGiftCodeEntry>

    @FormUrlEncoded
    @POST("apiserv/GameXV2/Frontend/giftPackage/receiveCode")
    fun receiveCode(@Field("gameId") gameId: Long, @Field("packageId") packageId:Int) :Call<BaseBean>

    @FormUrlEncoded
    @POST("apiserv/GameX/Frontend/giftPackage/receiveCodeV2")
    fun receiveCodeV2(@Field("gameId") gameId: Long?, @Field("packageId") packageId:Int) :Call<RecerviceCodeBean>

    /**
     * Every field has a non-null type, so all ten are sent on each call, and index and size carry
     * the paging.
     */
    @FormUrlEncoded
    @POST("apiserv/qTLN2Nec/Frontend/RecommendFillInFix/V1/similarArrays")
    fun getRecommendList( @Field("reqId") reqId:String,
                          @Field("categoryId") categoryId:String,
                          @Field("similarGameId") similarGameId:Long,
                          @Field("similarGamePackage") similarGamePackage:String,
                          @Field("similarNum") similarNum:Int,
                          @Field("libra") libra:Long,
                          @Field("libraValue") libraValue:Long,
                          @Field("index") index:Int,
                          @Field("size") size:Int,
                          @Field("relateRecommend") relateRecommend:String
    ):Call<GameDetailRecommendBean>

    /**
     * Shares the response type of getAvailablePackages but uses the GameX path and takes gameId as
     * a String.
     */
    @GET("apiserv/GameX/Frontend/giftPackage/getAvailablePackages")
    fun getAvailablePack(@Query("gameId") gameId:String) : Call<GameGiftCodeEntry>

    @GET("apiserv/front/user/userApi/v2/getUserInfoByCdn/{shareUserUuid}")
    fun getUserInfoByCdn(@Path("shareUserUuid")shareUserUuid:String):Call<ShareUserInfo>


    //优惠券
    @FormUrlEncoded
    @POST("apiserv/prop/listVoucher")
    fun getVoucherData(@Field("gid") gid:String, @Field("voucherGetType") voucherGetType:Int):Call<AllVoucherBean>

    /**
     * Takes the same gid and voucherGetType as getVoucherData but returns only a count, wrapped in
     * VoucherSizeBean.
     */
    @FormUrlEncoded
    @POST("apiserv/prop/getAvailableVoucherCount")
    fun getAvailableVoucherCount(@Field("gid") gid:String, @Field("voucherGetType") voucherGetType:Int):Call<VoucherSizeBean>


    /**
     * 跨模块领取礼包
     */
    @FormUrlEncoded
    @POST("apiserv/api/intermodal/gift/bindVoucher")
    fun bindVoucher(@Field("propId")propId:String): Call<IntermodalGiftBean>

    /**
     * 获取用户预约游戏数量
     */

    @GET("apiserv/GameBooking/Frontend/BookingCount")
    fun getBookingCount(@Query("gameId") gameId: Long): Call<GenericDataBean<Int>>

}
