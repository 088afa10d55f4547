/*
 * Declares the Retrofit endpoints for ranking, categories, new games, recommendations, search,
 * notices, study apps and message sending, each returning a Call that the caller runs.
 * HomeCategoryViewModel, for example, passes getTags and getCategories to HttpRequest, and it gets
 * the service from HttpInitialize.createService. Paths are relative to the service's base URL.
 * Some methods also carry a URL header, and getRecommendApps uses a path that starts with a slash.
 * Form-encoded methods send their Field values as the request body, and Kotlin default arguments
 * fill the paging and flag fields when a caller leaves them out.
 */
package com.meta.home.constant

import com.meta.android.sdk.common.util.NetworkUtil
import com.meta.common.base.LibApp
import com.meta.home.category.bean.CategoriesBean
import com.meta.home.category.bean.CategoryTagsBean
import com.meta.home.message.NoticeEntity
import com.meta.home.mq.SendToMqBean
import com.meta.home.rank.RankRvItemBean
import com.meta.home.recommend.bean.CategoryEntity
import com.meta.home.recommend.bean.GameNumEntityBaseBean
import com.meta.home.recommend.bean.NewGameEntity
import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.searchtab.bean.SearchRecommend
import com.meta.home.study.bean.StudyAppsEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeApi {

    /**
     * Sends sort type, page index and page size as form fields; getRankListFromMock sends the same
     * three.
     */
    @POST("apiserv/GameXV2/Frontend/Ranking/V2/Games")
    @FormUrlEncoded
    fun getRankList(@Field("sortType") type: Int, @Field("pageIndex") page: Int, @Field("pageSize") size: Int): Call<RankRvItemBean>

    /**
     * Carries a URL header naming MOCK_URL and drops the apiserv/GameXV2 prefix; otherwise it
     * matches getCategories.
     */
    @Headers("URL:MOCK_URL")
    @POST("Frontend/Classify/V2/List")
    fun getCategoriesFromMock(): Call<CategoriesBean>

    /**
     * Called by HomeCategoryViewModel.loadCategories; it takes no parameters, so the POST sends no
     * fields.
     */
    @POST("apiserv/GameXV2/Frontend/Classify/V2/List")
    fun getCategories(): Call<CategoriesBean>

    /**
     * Called by HomeCategoryViewModel.loadTags, also with no fields.
     */
    @POST("apiserv/GameXV2/Frontend/Classify/V2/Navigation")
    fun getTags(): Call<CategoryTagsBean>

    /**
     * Sends the same form fields as getRankList, but to a mock path with a URL header naming
     * BASE_EASY_MOCK_URL.
     */
    @Headers("URL:BASE_EASY_MOCK_URL")
    @POST("mock/MOCK_PROJECT_ID/qTLN2Nec/Frontend/Ranking/V2/Games")
    @FormUrlEncoded
    fun getRankListFromMock(@Field("sortType") type: Int, @Field("pageIndex") page: Int, @Field("pageSize") size: Int): Call<RankRvItemBean>

    @Headers("URL:BASE_EASY_MOCK_URL")
    @POST("mock/MOCK_PROJECT_ID/qTLN2Nec/Frontend/HomePage/V1/Icons#!method=POST&queryParameters=%5B%5D&body=&headers=%5B%5D")
    fun postNewGame(): Call<NewGameEntity>

    /**
     * Unlike postNewGame, this has no URL header and takes no parameters.
     */
    @POST("apiserv/GameXV2/Frontend/HomePage/V1/TodayTestPoolCountEnhance")
    fun postNewGameNum(): Call<GameNumEntityBaseBean>

    /**
     * When left out, isSpec, index, size and similarNum default to 0, 1, 100 and 4. A caller that
     * passes only the six leading values therefore posts index=1, size=100 and similarNum=4.
     */
    @FormUrlEncoded
    @POST("apiserv/qTLN2Nec/Frontend/RecommendFillInFix/V1/similarArrays")
    fun postInsertRecommendGames(
        @Field("libraValue") libraValue: Int,
        @Field("similarGameId") similarGameId: Long,
        @Field("similarGamePackage") similarGamePackage: String,
        @Field("reqId") reqId: String,
        @Field("libra") libra: String,
        @Field("reqCount") recCount: Int,
        @Field("isSpec") isSpec: Int = 0,
        @Field("index") index: Int = 1,
        @Field("size") size: Int = 100,
        @Field("similarNum") similarNum: Int = 4,
    ): Call<RecommendGamesEntity>

    //推荐页推荐游戏数据接口
    @FormUrlEncoded
    @POST("apiserv/qTLN2Nec/Frontend/RecommendFillInFix/V1/Arrays")
    fun postRecommendGames(
        @Field("reqId") reqId: String,
        @Field("libra") recommendLibra: String,
        @Field("categoryId") recommendCategoryId: String,
        @Field("reqCount") recommendReqCount: Int,
        @Field("isSpec") recommendIsSpec: Int = 0,
        @Field("index") index: Int = 1,
        @Field("size") size: Int = 100,
        @Field("refreshStatus") refreshStatus: Int,
        @Field("lastShowGame") lastShowGame: Long,
        @Field("topk") topk: Int = 0,
        @Field("netType") netType: String = NetworkUtil.getNetworkStateStr(LibApp.context),
    ): Call<RecommendGamesEntity>

    /**
     * Takes the same fields as postRecommendGames without topk or netType, on a different path. In
     * postRecommendGames, the netType default reads the network state from LibApp.context again at
     * every call.
     */
    @FormUrlEncoded
    @POST("apiserv/GameXV2/Frontend/GameRecommend/V2/VarietyArrays")
    fun postRecommendGamesV2(
        @Field("reqId") reqId: String,
        @Field("libra") recommendLibra: String,
        @Field("categoryId") recommendCategoryId: String,
        @Field("reqCount") recommendReqCount: Int,
        @Field("isSpec") recommendIsSpec: Int = 0,
        @Field("index") index: Int = 1,
        @Field("size") size: Int = 100,
        @Field("refreshStatus") refreshStatus: Int,
        @Field("lastShowGame") lastShowGame: Long
    ): Call<RecommendGamesEntity>

    //推荐页推荐游戏降级数据接口
    @Headers("COMMON_PARAM_TYPE:NONE", "URL:REC_GAMES_CDN_URL")
    @GET("def_rec_games2.json")
    fun getRecommendGamesBackup(): Call<RecommendGamesEntity>

    //推荐-分类列表数据接口
    @Headers("URL:BASE_EASY_MOCK_URL")
    @POST("mock/MOCK_PROJECT_ID/qTLN2Nec/Frontend/HomePage/V1/KingKong#!method=POST&queryParameters=%5B%5D&body=&headers=%5B%5D")
    fun postCategoryFromMock(): Call<CategoryEntity>

    /**
     * Same path as postCategoryFromMock minus the mock prefix, and without the URL header.
     */
    @POST("apiserv/GameXV2/Frontend/HomePage/V1/KingKong")
    fun postCategory(): Call<CategoryEntity>

    /**
     * The body type is declared nullable, so a caller may be handed a null NoticeEntity.
     */
    @GET("apiserv/device/notification/api/queryDeviceNotification")
    fun getNoticeList(): Call<NoticeEntity?>

    //搜索页推荐接口
    @POST("apiserv/qTLN2Nec/Frontend/Search/V1/searchRecommend")
    fun getSearchRecommend(): Call<SearchRecommend>

    /**
     * The relative URL fixes uuid, sortType, tags and pageSize=200, and Retrofit appends the page
     * from index, so postTeenager(2) adds pageIndex=2.
     */
    @POST("apiserv/qTLN2Nec/Frontend/Classify/V2/Games?uuid=1&sortType=1&tags=106&pageSize=200")
    fun postTeenager(@Query("pageIndex") index: Int): Call<RecommendGamesEntity>

    //学习专区-学习app列表接口
    @GET("/apiserv/GameXV2/study/getStudyHome")
    fun getRecommendApps(): Call<StudyAppsEntity>

    /**
     * Sends the map as the request body instead of form fields, and parses the reply as
     * SendToMqBean.
     */
    @POST("apiserv/datahub/v1/front/sendToMq")
    fun sendToMq(@Body map: Map<String, String>): Call<SendToMqBean>
}
