/*
 * Declares the Retrofit endpoints of the community feature: home pages and themes, follows and
 * fans, messages, game circles, posts, comments and replies, reports, search and recent visits.
 * Each method only builds a Call, and nothing is sent until a caller runs it, as
 * CommunityRepository does through HttpRequest.create(...).call(callback). Arguments travel three
 * ways: @Query in the URL, @Field as a form body under @FormUrlEncoded, and @Body through the
 * configured converter. Retrofit leaves out null @Query and @Field arguments, so nullable ones
 * such as followStatus or blockId disappear from the request rather than being sent empty.
 */
package com.meta.community.constant

import com.meta.common.base.BaseBean
import com.meta.community.bean.ArticleCommentBean
import com.meta.community.bean.ArticleCommentDelResBean
import com.meta.community.bean.ArticleCommentListBean
import com.meta.community.bean.ArticleCommentResBean
import com.meta.community.bean.ArticleDetailBean
import com.meta.community.bean.ArticleLikeBean
import com.meta.community.bean.CityJsonBean
import com.meta.community.bean.CommentReplayBean
import com.meta.community.bean.CommunityCommentBean
import com.meta.community.bean.CommunityGameBean
import com.meta.community.bean.CommunityHomePageBean
import com.meta.community.bean.CommunityPostBean
import com.meta.community.bean.CommunityRecentGameBean
import com.meta.community.bean.CommunityRecommendBean
import com.meta.community.bean.CommunityRuleBean
import com.meta.community.bean.CustomResultBean
import com.meta.community.bean.EvaluteBean
import com.meta.community.bean.FollowBean
import com.meta.community.bean.ForbidBean
import com.meta.community.bean.ForumBlockBean
import com.meta.community.bean.GameCircleDetailBean
import com.meta.community.bean.GameCircleFeedListBean
import com.meta.community.bean.MessageListBean
import com.meta.community.bean.NoReadCountBean
import com.meta.community.bean.PlayGameDetailsBean
import com.meta.community.bean.PublishQABean
import com.meta.community.bean.RecentVisitCommunityBean
import com.meta.community.bean.ReportUrlBean
import com.meta.community.bean.SaveUserMessageBean
import com.meta.community.bean.SearchBean
import com.meta.community.bean.ThemeListBean
import com.meta.community.bean.UserFansBean
import com.meta.community.bean.UserMessageBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 用户交互相关接口
 */
interface CommunityApi {

    /**
     * 获取用户个人主页信息
     */
    @GET("/apiserv/front/user/userCenter/getUserHomepageInfo")
    fun getHomePageDetail(
        @Query("uuid") userId: String,//当前用户ID
        @Query("otherUuid") otherUuid: String//其它用户ID
    ): Call<CommunityHomePageBean>


    /**
     *获取主题列表
     */
    @GET("/apiserv/front/user/userCenter/getUserThemeList")
    fun getAvailableThemeList(): Call<ThemeListBean>

    /**
     * 激活主题
     * @param themeCode 主题ID
     * @param status 状态
     */
    @GET("/apiserv/front/user/userCenter/addUserTheme")
    fun activateTheme(
        @Query("themeCode") themeCode: String,
        @Query("status") status: Int
    ): Call<ThemeListBean>

    /**
     * 设置使用中的主题
     * @param themeCode 主题ID
     */
    @GET("/apiserv/front/user/userCenter/setUserThemeCode")
    fun setUsingTheme(@Query("themeCode") themeCode: String): Call<CustomResultBean>

    /**
     * 地址解析
     */
    @GET("province.json")
    @Headers("URL:BASE_CITY_JSON_URL")
    fun getProvince():Call<ArrayList<CityJsonBean>>

    /**
     * 编辑个人中心
     */
    @POST("/apiserv/front/user/userCenter/saveUserCenter")
    fun saveUserCenter( @Body editSaveBean: UserMessageBean): Call<SaveUserMessageBean>

    /**
     * 获取用户个人中心头部文章列表
     */
    @GET("/apiserv/Frontend/FeedRepository/V1/forum/feedListByUser")
    fun getPostList(
        @Query("uuid") uuid: String,
        @Query("otherUuid") otherUuid: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<CommunityPostBean>

    /**
     * 更新关注状态
     */
    @FormUrlEncoded
    @POST("/apiserv/Frontend/feed/follow/V1/updateFollow")
    fun updateFollow(
        @Field("followId") followId: String?,
        @Field("originUid") originUid: String?,
        @Field("followStatus") followStatus: String?,
    ): Call<FollowBean>

    /**
     * 获取用户个人中心头部粉丝列表
     */
    @GET("/apiserv/front/user/userCenter/fansUserList")
    fun getFansUserList(
        @Query("otherUuid") otherUuid: String?,
        @Query("pageNum") pageNum: Int?,
        @Query("pageSize") pageSize: Int?
    ): Call<UserFansBean>

    /**
     * 获取关注列表
     */
    @GET("/apiserv/front/user/userCenter/followUserList")
    fun getFollowUserList(
        @Query("otherUuid") otherUuid: String?,
        @Query("pageNum") pageNum: Int?,
        @Query("pageSize") pageSize: Int?
    ): Call<UserFansBean>

    /**
     * 点赞和踩
     */
    @GET("/apiserv/front/user/userCenter/praiseUserCenter")
    fun praiseUserCenter(
        @Query("uuid") uuid: String,
        @Query("otherUuid") otherUuid: String,
        @Query("type") type: String
    ): Call<CustomResultBean>

    /**
     * 获取用户个人中心头部最近玩过列表
     */
    @GET("/apiserv/front/user/userCenter/lastPlayList")
    fun getRecentGameList(
        @Query("uuid") uuid: String,
        @Query("otherUuid") otherUuid: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<CommunityRecentGameBean>

    /**
     * 获取用户的评论列表
     */
    @FormUrlEncoded
    @POST("/apiserv/bbs/searchUser")
    fun getCommentList(
        @Field("otherUuid") otherUuid: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Call<CommunityCommentBean>

    /**
     * 评价
     */
    @POST("/apiserv/Frontend/Interact/V1/Like")
    fun evaluate(@Body params: MutableMap<String, String?>):Call<EvaluteBean>

    //获取所有消息
    @GET("/apiserv/msgcenter/Backend/forum/getMessage")
    fun getMessage(
        @Query("sourceType") sourceType:String,
        @Query("id") senderId:String,
        @Query("count") pageSize:Int
    ): Call<MessageListBean>
    //获取所有未读消息
    @GET("/apiserv/msgcenter/Backend/forum/getNoReadMessage")
    fun getNoReadMessage(
        @Query("sourceType") sourceType:String,
    ): Call<MessageListBean>
    //获取所有未读消息数据量
    @GET("/apiserv/msgcenter/Backend/forum/getNoReadCount")
    fun getNoReadCount(
        @Query("sourceType") sourceType:String,
    ):Call<NoReadCountBean>

  /**
     * 获取社区推荐列表
     */
    @FormUrlEncoded
    @POST("/apiserv/Frontend/FeedRepository/V1/forum/getCardListV2")
    fun getCardApp(
        @Field("pageSize") pageSize: Int,
        @Field("pageNum") pageNum: Int,
        @Field("cardStatus") cardStatus: Int,
    ): Call<CommunityRecommendBean>

    /**
     * 获取游戏圈详情
     */
    @GET("/apiserv/Frontend/FeedRepository/V1/gameCircleDetail")
    fun gameCircleDetail(@Query("gameId") gameId: Long?, @Query("gameCircleId") gameCircleId: String? = null):Call<GameCircleDetailBean>


    /**
     * @param gameId 游戏ID
     * @param gameCircleId 游戏圈Id
     */
    @GET("/apiserv/Frontend/FeedRepository/V1/gameCircleFeedList")
    fun gameCircleFeedList(
        @Query("gameId") gameId: Long?,
        @Query("gameCircleId") gameCircleId: String,
        @Query("searchType") searchType: Int,
        @Query("newestType") newestType: Int,
        @Query("blockId") moduleId: Int?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ):Call<GameCircleFeedListBean>

    /**
     * 游戏圈点赞
     */
    @POST("/apiserv/Frontend/Interact/V1/Like")
    fun gameCircleLike(@Body params: MutableMap<String, String?>):Call<ArticleLikeBean>
    /**
     * 帖子规则跳转
     */
    @GET("/apiserv/Frontend/FeedRepository/V1/getCommunityStaticPages")
    fun getCommunityStaticPages(@Query("type") type: String): Call<CommunityRuleBean>

    /**
     * 获取评论详情
     */
    @POST("apiserv/bbs/queryCommentById")
    fun queryCommentById(@Body params: MutableMap<String, String?>):Call<ArticleCommentBean>

    /**
     * 获取评论回复
     */
    @POST("/apiserv/bbs/queryHybridComment")
    fun queryHybridComment(@Body params: MutableMap<String, String?>):Call<ArticleCommentListBean>

    /**
     * 查询具体评论的回复列表
     */
    @FormUrlEncoded
    @POST("/apiserv/bbs/queryReplyDetail")
    fun queryReplyDetail(
        @Field("moduleType") moduleType: String,
        @Field("resourceId") resourceId: String,//资源ID
        @Field("commentId") commentId: String,//评论ID
        @Field("replyNum") replyNum: Int,
        @Field("pageNum") pageNum: Int,
        @Field("order") order: String?,
    ): Call<CommentReplayBean>

    /**
     * 查询评论/回复更多
     */
    @FormUrlEncoded
    @POST("/apiserv/bbs/queryMoreReply")
    fun queryMoreReply(
        @Field("moduleType") moduleType: String,
        @Field("resourceId") resourceId: String,
        @Field("commentId") commentId: String,
        @Field("replyId") replyId: String,
        @Field("replyNum") replyNum: Int,
        @Field("order") order: String?,
    ): Call<CommentReplayBean>

    /**
     * 新增社区评论
     */
    @POST( "apiserv/bbs/addComment")
    fun addComment(@Body params: MutableMap<String, String?>): Call<ArticleCommentResBean>

    /**
     * 新增评论回复
     */
    @POST( "apiserv/bbs/addReply")
    fun addReply(@Body params: MutableMap<String, String?>): Call<ArticleCommentResBean>


    /**
     * 社区评论点赞/取消点赞
     */
    @FormUrlEncoded
    @POST("/apiserv/bbs/star")
    fun gameCircleCommentStar(
        @Field("moduleType") moduleType: String,//评论模块
        @Field("resourceId") resourceId: String,//资源ID
        @Field("commentId") commentId: String,//评论ID
        @Field("isStar") isStar: Boolean,
    ): Call<ArticleLikeBean>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("/apiserv/bbs/delComment")
    fun delComment(
        @Field("moduleType") moduleType: String,
        @Field("resourceId") resourceId: String?,//资源ID
        @Field("commentId") commentId: String,//评论ID
    ): Call<ArticleCommentDelResBean>

    /**
     * 删除回复
     */
    @FormUrlEncoded
    @POST("/apiserv/bbs/delReply")
    fun delReply(
        @Field("moduleType") moduleType: String,
        @Field("resourceId") resourceId: String?,//资源ID
        @Field("replyId") replyId: String,//回复ID
    ): Call<ArticleCommentDelResBean>

    /**
     * 获取社区详情
     */
    @GET("/apiserv/Frontend/FeedRepository/V1/gameCircleFeedDetail")
    fun gameCircleFeedDetail(@Query("resId") resId: String): Call<ArticleDetailBean>

    /**
     * 添加点击数
     */
    @FormUrlEncoded
    @POST("/apiserv/Frontend/FeedRepository/addClickCount")
    fun addClickCount(@Field("resId") resId: String): Call<BaseBean>

    /**
     * 删除帖子
     */
    @FormUrlEncoded
    @POST("/apiserv/Frontend/FeedRepository/V1/forum/deleteForum")
    fun deleteForum(@Field("resId") resId: String): Call<ArticleCommentDelResBean>

    /**
     * 获取用我的游戏列表
     */
    @POST("apiserv/Mine/getPlayTime")
    fun getMyGamesList(): Call<CommunityGameBean>

    /**
     * 新的游戏列表
     */
    @POST("/apiserv/Frontend/FeedRepository/recommend/listV2")
    fun getRecommendList(
        @Body eventIdList:List<Long>,
        @Query("pageSize") pageSize:Int
    ): Call<GameCircleFeedListBean>

    /**
     * 获取游戏id,获取游戏名称
     */
    @FormUrlEncoded
    @POST("apiserv/api/repository/game/getGamesByIds")
    fun getGamesByIds(@Field("ids") ids:String): Call<PlayGameDetailsBean>

    /**
     * Sends a POST with no parameters of its own, so Retrofit attaches an empty request body and
     * nothing in this declaration identifies the user. Like every path here that starts with "/",
     * it resolves against the host root. Paths without the slash, such as
     * "apiserv/Mine/getPlayTime", "apiserv/bbs/addComment" or "province.json", resolve under the
     * base URL's path instead. Adding or removing that slash therefore changes the final URL
     * whenever the base URL has a path segment.
     */
    @POST("/apiserv/front/user/userCenter/getUserStatus")
    fun getQAStatus(): Call<PublishQABean>

    /**
     * 举报接口
     */
    @FormUrlEncoded
    @POST("/apiserv/Frontend/FeedRepository/html/setting")
    fun getSetting(
        @Field("type") type: String,
        @Field("url") url: String
    ): Call<ReportUrlBean>

    /**
     * Another parameterless POST, read into ForbidBean. It sits under the same forum route prefix
     * as getCardApp and getRecentVisitList. evaluate and gameCircleLike above post to one shared
     * Like route but parse the reply into different types, EvaluteBean and ArticleLikeBean. A
     * change to that reply's shape must therefore suit both beans.
     */
    @POST("/apiserv/Frontend/FeedRepository/V1/forum/getQuitStatus")
    fun getQuitStatus(): Call<ForbidBean>

    /**
     * The params map is handed whole to the converter as the body, so this interface fixes no
     * field names; they come entirely from the caller, as with forumBlockList, addComment and the
     * other map-bodied calls. Values may be null, and whether a null appears in the body depends
     * on how the converter handles nulls.
     */
    @POST("/apiserv/qTLN2Nec/Frontend/Search/V1/search")
    fun search(
        @Body params: MutableMap<String, String?>
    ): Call<SearchBean>

    /**
     * 最近访问的游戏社区列表
     */
    @POST("/apiserv/Frontend/FeedRepository/V1/forum/getRecentVisitList")
    fun getLatelyGameCircleList(): Call<RecentVisitCommunityBean>

    /**
     * 游戏圈列表板块
     */
    @POST("/apiserv/Frontend/FeedRepository/V1/forum/getForumBlockList")
    fun forumBlockList(@Body params: MutableMap<String, String?>):Call<ForumBlockBean>
}
