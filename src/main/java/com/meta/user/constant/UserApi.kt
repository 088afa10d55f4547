/*
 * Declares the Retrofit endpoints behind the user tab: tool icon tabs, recently played games,
 * adding, cancelling and querying a favorite game, the server clock and the caller's favorite
 * games. Each method only builds a Call, and no request is sent until a caller executes or
 * enqueues it.
 */
package com.meta.user.constant

import com.meta.common.base.BaseBean
import com.meta.common.bean.GenericDataBean
import com.meta.pojos.UserCollectionData
import com.meta.user.fragment.bean.QueryCollectionBean
import com.meta.user.fragment.bean.ServiceGameListEntity
import com.meta.user.fragment.bean.TimestampBean
import com.meta.user.fragment.bean.UserTabOfToolsData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {
    @GET("apiserv/front/user/icons/getAllIcon")
    fun getTabLists(): Call<GenericDataBean<List<UserTabOfToolsData>>>

    /**
     * 获取最近游戏列表
     */
    @POST("apiserv/GameXV2/Mine/getPlayTime")
     fun getMyGamesList(): Call<ServiceGameListEntity>

    /**
     * FormUrlEncoded is required because the parameter uses Field, so gameId is sent in the form
     * body of this POST.
     */
    @POST("apiserv/GameXV2/Frontend/Favorite/V1/cancelFavoriteGame")
    @FormUrlEncoded
    fun cancelFavoriteGame(
        @Field("gameId") gameId: String
    ): Call<BaseBean>

    @POST("apiserv/GameXV2/Frontend/Favorite/V1/addFavoriteGame")
    @FormUrlEncoded
    fun addFavoriteGame(
        @Field("gameId") gameId: String
    ): Call<BaseBean>

    /**
     * Unlike the add and cancel calls, gameId is sent here as a URL query parameter.
     */
    @GET("apiserv/GameXV2/Frontend/Favorite/V1/getFavoriteGame")
    fun getFavoriteGame(
        @Query("gameId") gameId: String
    ): Call<QueryCollectionBean>

    @GET("apiserv/setting/clock/now")
    fun getServerTimestamp(): Call<TimestampBean>

    @GET("apiserv/GameXV2/Frontend/Favorite/V1/getFavoriteGamesByUuid")
    fun getFavoriteGamesByUuid(): Call<GenericDataBean<List<UserCollectionData>>>
}
