/*
 * Declares the Retrofit endpoints used by the post-publishing flow: video plugin settings, forum
 * blocks, the user's posting status, community static pages and the post submission itself. Each
 * method returns an unexecuted Call, so the caller decides whether to enqueue or execute it.
 */
package com.meta.publishpost.constant

import com.meta.community.bean.CommunityRuleBean
import com.meta.publishpost.bean.ForumBlockListBean
import com.meta.publishpost.bean.PublishQABean
import com.meta.publishpost.bean.PublishResultBean
import com.meta.publishpost.bean.VideoCompressBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PublishPostApi {
    /**
     * The two video plugin requests are the only ones carrying the URL:BASE_URL_NEW header, and
     * both parse into VideoCompressBean.
     */
    @POST("/hotfix/videoPlugin/videoCompressInfo")
    @Headers("URL:BASE_URL_NEW")
    fun getVideoCompressInfo(): Call<VideoCompressBean>

    @POST("/hotfix/videoPlugin/videoEditorInfo")
    @Headers("URL:BASE_URL_NEW")
    fun getVideoEditInfo(): Call<VideoCompressBean>

    /**
     * The map is sent as the request body; its values may be null.
     */
    @POST("/apiserv/Frontend/FeedRepository/V1/forum/getForumBlockList")
    fun getForumBlockList(@Body params: Map<String, String?>): Call<ForumBlockListBean>

    @POST("/apiserv/front/user/userCenter/getUserStatus")
    fun getQAStatus(): Call<PublishQABean>

    @GET("/apiserv/Frontend/FeedRepository/V1/getCommunityStaticPages")
    fun getCommunityStaticPages(@Query("type") type: String): Call<CommunityRuleBean>

    /**
     * Sent as a form-encoded body. Every field is a non-null String, so each is always present,
     * and all selected block ids travel in the single blockIds string.
     */
    @FormUrlEncoded
    @POST("/apiserv/Frontend/FeedRepository/V1/forum/postForum")
    fun postForum(
        @Field("content") content: String,
        @Field("resId") resId: String,
        @Field("title") title: String,
        @Field("gameCircleId") gameCircleId: String,
        @Field("gameCircleName") gameCircleName: String,
        @Field("resType") resType: String,
        @Field("blockIds") blockIds: String //板块id
    ): Call<PublishResultBean>
}
