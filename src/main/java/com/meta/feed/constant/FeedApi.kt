/*
 * Declares the Retrofit endpoints for the feed: recommended items, follow lists and follow
 * updates, likes and dislikes, comments and replies, star votes and single-game lookups. Each
 * method only builds a Call, and the request is sent once the caller executes or enqueues it.
 * Query-map GETs, form-encoded field-map POSTs and JSON-body POSTs are mixed, so how a caller
 * passes parameters depends on the method. The relative paths resolve against whatever base URL
 * the Retrofit instance was built with.
 */
package com.meta.feed.constant

import com.google.gson.JsonObject
import com.meta.common.base.BaseBean
import com.meta.feed.bean.CommentResponse
import com.meta.feed.bean.FeedFollowResponse
import com.meta.feed.bean.FeedRecommendItemResponse
import com.meta.feed.bean.LikeFeedRequest
import com.meta.feed.bean.SimpleResponse
import com.meta.feed.bean.SinglePackageInfoBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Map parameters are sent key by key, and Retrofit rejects a null value in a QueryMap or FieldMap,
 * so callers must fill in every entry they pass.
 */
interface FeedApi {

    //流推荐列表
    @GET("apiserv/Frontend/FeedRepository/V1/FeedItemList")
    fun getRecommendItemList(@QueryMap params: MutableMap<String, String>): Call<FeedRecommendItemResponse>

    //推荐关注列表
    @GET("apiserv/Frontend/feed/follow/V1/FeedFollowRecommendList")
    fun getFeedFollowRecommendList(
        @Query("uuid")
        uuid: String?
    ): Call<FeedFollowResponse>


    //关注列表
    @GET("apiserv/Frontend/feed/follow/V1/FeedFollowList")
    fun getFeedFollowList(@QueryMap followRequest: MutableMap<String, String>): Call<FeedFollowResponse>

    //更新关注
    @FormUrlEncoded
    @POST("apiserv/Frontend/feed/follow/V1/updateFollow")
    fun updateFollow(@FieldMap params: MutableMap<String, String>): Call<SimpleResponse>


    /**
     * The request object becomes the POST body through the Retrofit converter, not form fields.
     */
    @POST("apiserv/Frontend/Interact/V1/LikeList")
    fun likeFeedAndTreadFeed(@Body likeFeedRequest: LikeFeedRequest): Call<BaseBean>

    //查询评论
    @POST("apiserv/bbs/queryComment")
    fun queryComment(@Body params: JsonObject): Call<CommentResponse>

    //添加评论
    @POST("apiserv/bbs/addComment")
    fun addComment(@Body params: JsonObject): Call<BaseBean>

    /**
     * 点赞接口
     */
    @FormUrlEncoded
    @POST("apiserv/bbs/star")
    fun star(@FieldMap params: Map<String, String?>): Call<BaseBean>

    /**
     * The result type is nullable, so callers must handle a successful response with no body.
     */
    @GET("apiserv/api/repository/game/getGameByIdCompat")
    fun getMetaInfoById(@QueryMap map: MutableMap<String, String>): Call<SinglePackageInfoBean?>

    //添加回复
    @POST("apiserv/bbs/addReply")
    fun addReply(@Body params: JsonObject): Call<BaseBean>
}
