/*
 * Retrofit endpoints for search: hot keywords, hint text, keyword search, filters and a home feed
 * from the app backend, plus suggestion and game-info lookups against 9game. Each method returns
 * an unexecuted Call, so the caller decides whether to enqueue or execute it.
 */
package com.meta.search.constant

import com.meta.search.bean.AppStoreJson
import com.meta.search.bean.NewHomeFourPackBean
import com.meta.search.bean.NineGameRequestBean
import com.meta.search.bean.RelevancyBean
import com.meta.search.bean.SearchFilterBean
import com.meta.search.bean.SearchHotKeyBean
import com.meta.search.bean.SearchResultBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface SearchApi {
    /**
     * 搜索框的相关词汇
     */
    @Headers("URL:BASE_URL")
    @GET("common/getKeyWord")
    fun getSearchTags(): Call<SearchHotKeyBean>


    /**
     * 搜索框提示语
     */
    @Headers("URL:BASE_URL")
    @GET("home/getHomePageKeyword")
    fun getSearchHint(@Query("type") type: String): Call<String>


    /**
     * 调用应用宝接口
     */
    @GET
    fun getSearchListFromYingYongBao(@Url path_url: String): Call<AppStoreJson>

    /**
     * 查询关联推荐
     */
    @GET
    fun getSearchRelevancy(@Url path_url: String): Call<RelevancyBean>

    /**
     * 搜索游戏
     */
    @Headers("URL:BASE_URL")
    @GET("showGame/searchGameByGameNameV2")
    fun getSearchListFromKey(
        @QueryMap treeMap: Map<String, String>
    ): Call<SearchResultBean>

    /**
     * 调用9游搜索框的联想接口
     */

    @Headers("URL:NONE", "COMMON_PARAM_TYPE:NONE")
    @GET("http://www.9game.cn/suggest4pc.html")
    fun searchGameListFrom9gameByKey(
        @Query("kwd") key: String,
        @Query("limit") limit: Int
    ): Call<String>

    /**
     * 根据ID从9游获取游戏信息
     */
    @Headers(
        "URL:NONE",
        "COMMON_PARAM_TYPE:NONE",
        "Content-Type:application/json; charset=utf-8"
    )
    /**
     * An absolute URL in the annotation bypasses the Retrofit base URL; the NineGameRequestBean
     * body is serialized by the registered converter.
     */
    @POST("http://ugame-interface.9game.cn/datasync/getdata")
    fun getGameInfoFrom9gameByIds(@Body treeMap: NineGameRequestBean): Call<String>

    /**
     * 查询筛选
     */
    @GET("apiserv/gameserv/switch/selectGameName")
    fun getFilterGame(): Call<SearchFilterBean>

    @FormUrlEncoded
    @POST("gameservice/v2/home/getHomeRandom")
    fun getNewHomeFourPackFeed(@FieldMap map: Map<String, String>): Call<NewHomeFourPackBean>
}
