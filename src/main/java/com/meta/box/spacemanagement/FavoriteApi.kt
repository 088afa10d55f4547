package com.meta.box.spacemanagement

import com.meta.common.base.BaseBean
import com.meta.common.bean.GenericDataBean
import com.meta.pojos.UserCollectionData
import com.meta.user.fragment.bean.QueryCollectionBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The favorite service, the same endpoints as com.meta.user.constant.UserApi declares (UserApi is
 * not in the build yet). Paths are relative to BASE_URL.
 */
interface FavoriteApi {

    @POST("apiserv/GameXV2/Frontend/Favorite/V1/addFavoriteGame")
    @FormUrlEncoded
    fun addFavoriteGame(@Field("gameId") gameId: String): Call<BaseBean>

    @POST("apiserv/GameXV2/Frontend/Favorite/V1/cancelFavoriteGame")
    @FormUrlEncoded
    fun cancelFavoriteGame(@Field("gameId") gameId: String): Call<BaseBean>

    /**
     * data is the favorite record of this game; no data when the user has not favorited it.
     */
    @GET("apiserv/GameXV2/Frontend/Favorite/V1/getFavoriteGame")
    fun getFavoriteGame(@Query("gameId") gameId: String): Call<QueryCollectionBean>

    @GET("apiserv/GameXV2/Frontend/Favorite/V1/getFavoriteGamesByUuid")
    fun getFavoriteGamesByUuid(): Call<GenericDataBean<List<UserCollectionData>>>
}
