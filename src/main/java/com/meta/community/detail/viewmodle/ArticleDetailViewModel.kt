/*
 * Backs a post detail screen for game circles and forum articles. Each public method sends one
 * request through the shared CommunityApi instance. Its callback then either publishes the result
 * into one of the LiveData fields the screen observes or shows a toast. Comments load in two
 * modes: a refresh replaces commentList, and a load-more goes to moreComments. A new comment
 * reaches playerComment in one of two ways: addComment chains into loadCommentById, or on
 * loginRequiredCode a comment is built locally. A new reply is always built locally by
 * addReplyItem and published on moreReplies. The request fields moduleType, pageSize, pageNum and
 * conditionAll are fixed values shared by every comment request.
 */
package com.meta.community.detail.viewmodle

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.cache.CachePolicies
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtViewModel
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.ArticleCommentBean
import com.meta.community.bean.ArticleCommentDelResBean
import com.meta.community.bean.ArticleCommentListBean
import com.meta.community.bean.ArticleCommentResBean
import com.meta.community.bean.ArticleDetailBean
import com.meta.community.bean.ArticleLikeBean
import com.meta.community.bean.CommentReplayBean
import com.meta.community.bean.CommunityRuleBean
import com.meta.community.bean.FollowBean
import com.meta.community.bean.ForbidBean
import com.meta.community.bean.GameCircleDataBean
import com.meta.community.bean.GameCircleDetailBean
import com.meta.community.bean.PlayerCommentsBean
import com.meta.community.bean.PublishQABean
import com.meta.community.bean.UserCommonBean
import com.meta.community.constant.CommunityApi
import com.meta.community.constant.CommunityRepository
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import app.core.analytics.event.AnalyticsConstants.AnalyticsEvent
import common.support.resource.text.ResourceHelper

class ArticleDetailViewModel : BaseKtViewModel() {

    /**
     * Pairs an outcome with the article. The bean is non-null only alongside Complete; Delete and
     * Fail always carry null.
     */
    var detailStatus = MediatorLiveData<Pair<ArticleStatus, ArticleDetailBean.DataBean?>>()
    /**
     * Fed by likeGameCircle. A network failure publishes ArticleLikeBean(false, 0) instead of the
     * server body.
     */
    var articleLike = MediatorLiveData<ArticleLikeBean>()
    /**
     * Holds the newest comment to show. It is either fetched by loadCommentById after a 200, or
     * assembled from local input when addComment gets loginRequiredCode.
     */
    var playerComment = MediatorLiveData<PlayerCommentsBean>()
    val commentList = MediatorLiveData<ArticleCommentListBean>()
    /**
     * One page of replies from loadMoreReply. Only 200 responses reach it.
     */
    val replyList = MediatorLiveData<List<PlayerCommentsBean.ReplyBean>>()
    /**
     * Always receives a one-element list holding a reply built on the device by addReplyItem,
     * never a server page.
     */
    val moreReplies = MediatorLiveData<List<PlayerCommentsBean.ReplyBean>>()
    /**
     * Fed by toggleCommentStar. The count is the caller's own value echoed back, and the first
     * field is true only for a 200 response.
     */
    val commentLike = MediatorLiveData<ArticleLikeBean>()
    /**
     * Receives data.data of add-comment and add-reply responses whose return_code equals
     * forbiddenCode.
     */
    val commentFailed = MediatorLiveData<String>()
    /**
     * The caller's count is copied into commentP before publishing, so the observer gets back the
     * number it supplied.
     */
    val commentDeleteResult = MediatorLiveData<ArticleCommentDelResBean>()
    /**
     * Carries both the caller's count (commentP) and replyCount (replayP) next to the server body.
     */
    val replyDeleteResult = MediatorLiveData<ArticleCommentDelResBean>()
    val communityRule = MediatorLiveData<CommunityRuleBean>()
    /**
     * Unlike the other streams this is a MutableLiveData. queryHybridComment writes to it both
     * with postValue (End, Complete) and with a direct value assignment (Fail).
     */
    val moreComments = MutableLiveData<Pair<LoadMoreStatus, ArticleCommentListBean?>>()

    /**
     * Delete covers both a missing first item and a status equal to deletedStatus. Fail covers a
     * network failure or a non-200 return_code.
     */
    enum class ArticleStatus {
        Delete, Fail, Complete
    }

    /**
     * Sent as moduleType with every comment, reply, star, delete and lookup request in this class.
     */
    val moduleType = "BBS"

    /**
     * pageSize is sent as commentNum and pageNum as replyNum. Every request from loadGameCircle
     * and loadGameCircleAndTrack therefore carries commentNum=20 and replyNum=3.
     */
    private var pageNum = 3
    private var pageSize = 20

    /**
     * Passed positionally to queryMoreReply together with replySortOrder, so each loadMoreReply
     * call asks with 10 and "LATEST".
     */
    private val replyPageSize = 10
    private val replySortOrder = "LATEST"
    /**
     * Sent as the resType parameter of likeGameCircle.
     */
    private val resType = "FORUM"


    val typeOne = 1

    val typeTwo = 2

    val typeThree = 3

    /**
     * Starts at defaultFilterValue, which is null. Nothing in this class reads or changes it
     * afterwards.
     */
    var selectedFilter: String? = defaultFilterValue

    /**
     * Sent as condition on every queryHybridComment call, whichever caller or mode.
     */
    private val conditionAll = "ALL"

    init {
        ResourceHelper.getString(R.string.community_banned)
    }

    /**
     * Created on first access and then reused by every request method here.
     */
    val api: CommunityApi by lazy {
        HttpRequest.getApi(CommunityApi::class.java)
    }
    /**
     * Set to false on a network failure of addComment, both addCommentReply overloads and
     * loadCommentById, and on a non-200 reply from loadCommentById. Observers cannot tell these
     * cases apart.
     */
    val loginState = MediatorLiveData<Boolean>()
    val forumDeleteResult = MediatorLiveData<ArticleCommentDelResBean>()
    val forbidResult = MediatorLiveData<ForbidBean>()
    val qaStatus = MediatorLiveData<PublishQABean>()
    val gameCircleData = MediatorLiveData<GameCircleDataBean>()
    val followResult = MediatorLiveData<FollowBean>()

    /**
     * Uses CachePolicies.getCacheOnErrorPolicy(), and onCache publishes data?.data exactly like
     * onSuccess. Observers may therefore receive a cached body first and a fresh one later. A
     * failure publishes null, so observers must accept null.
     */
    fun loadGameCircleDetail(resId: String?) {
        L.d("comm_post_detail_circle 获取游戏圈详情",resId)
        HttpRequest.create(api.gameCircleDetail(-1L, resId))
            .cacheStrategy(CachePolicies.getCacheOnErrorPolicy())
            .call(object : OnRequestCallback<GameCircleDetailBean>() {

                override fun onFailed(e: HttpBaseException?) {
                    gameCircleData.value = null
                }

                override fun onSuccess(data: GameCircleDetailBean?) {
                    gameCircleData.value = data?.data
                }

                override fun onCache(data: GameCircleDetailBean?) {
                    super.onCache(data)
                    gameCircleData.value = data?.data
                }

            })
    }

    fun loadCommunityRule() {
        // Success is published on communityRule; failure only shows a toast.
        HttpRequest.create(api.getCommunityStaticPages("1"))
            .call(object : OnRequestCallback<CommunityRuleBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    ToastUtil.showLong(e.toString())
                }

                override fun onSuccess(data: CommunityRuleBean) {
                    communityRule.value = data
                }

            })
    }

    /**
     * Only return_code 200 publishes to forumDeleteResult. Other codes show a fixed toast, and a
     * network failure shows the exception text, with nothing published in either case.
     */
    fun deleteForum(resId: String) {
        HttpRequest.create(api.deleteForum(resId))
            .call(object : OnRequestCallback<ArticleCommentDelResBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    ToastUtil.showLong(e.toString())
                }

                override fun onSuccess(data: ArticleCommentDelResBean) {
                    if (data.return_code == 200) {
                        forumDeleteResult.value = data
                    } else {
                        ToastUtil.showLong("删除失败")
                    }
                }

            })
    }

    /**
     * Same as loadGameCircle except refresh is true, so the result replaces commentList instead of
     * being appended through moreComments.
     */
    fun loadGameCircleAndTrack(resourceId:String, uuid: String?,
                               lastCommentId: String?, gameCircleName: String,
                               commentId:String?,
                               replyId: String?,
                               order: String?) {

        // The analytics event is sent before the request, so it is recorded even when loading
        // later fails.
        Analytics.kind(AnalyticsEvent.loadCommentsKind())
            .put("gameCircleName",gameCircleName).send()

        queryHybridComment(resourceId=resourceId,
            commentNum = pageSize.toString(),
            commentId = commentId,
            replyNum = pageNum.toString(),
            lastCommentId = lastCommentId,
            uuid =  uuid,
            order = order,
            replyId = replyId,
            refresh = true)
    }

    /**
     * Only the first element of bean.data is used. For example, an empty list makes firstOrNull
     * return null, so the result is Delete, and commentCount is reset to 0.
     */
    fun loadGameCircleFeed(resId: String,loginRefresh:Boolean) {
        HttpRequest.create(api.gameCircleFeedDetail(resId))
            .call(object : OnRequestCallback<ArticleDetailBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    detailStatus.value = ArticleStatus.Fail to null
                }

                override fun onSuccess(bean: ArticleDetailBean) {
                    if (bean.return_code == 200) {
                        val data = bean.data?.firstOrNull()
                        // A status equal to deletedStatus (0) counts the same as a missing item:
                        // Delete with commentCount 0.
                        if (data != null && data.status != deletedStatus) {
                            // 正常
                            commentCount = data.commentCount
                            // loginRefresh is stored on the bean itself so the observer of
                            // detailStatus receives it together with the data.
                            data.isLoginRefresh = loginRefresh
                            detailStatus.value = ArticleStatus.Complete to data
                        } else {
                            commentCount = 0
                            detailStatus.value = ArticleStatus.Delete to null
                        }
                    } else {
                        detailStatus.value = ArticleStatus.Fail to null
                    }
                }

            })
    }

    /**
     * The follow argument is sent as is. On success it is also written back as isFollow, so the
     * published state is the requested one, not one read from the server.
     */
    fun updateFollow(uuid: String?, toUuid: String?,follow:String?) {
        HttpRequest.create(api.updateFollow(uuid, toUuid,follow))
            .call(object : OnRequestCallback<FollowBean>() {

                override fun onFailed(e: HttpBaseException?) {
                    // Builds a synthetic result holding the opposite of the request. For example,
                    // follow "1" (filterOneValue) yields "2", and any other value, null included,
                    // yields "1".
                    var result = if(follow == filterOneValue){
                        FollowBean("fail", filterTwoValue)
                    }else{
                        FollowBean("fail",
                            filterOneValue)
                    }
                    // Marks the synthetic result with filterCode (500) so observers can tell it
                    // apart from a server reply.
                    result.return_code = filterCode
                    followResult.value = result
                    ToastUtil.showShort(e.toString())
                }

                override fun onSuccess(data: FollowBean?) {
                    // If data is null, the safe call skips the assignment and null is published to
                    // followResult.
                    data?.isFollow = follow
                    followResult.value = data
                }

            })
    }

    fun loadQAStatus(isEdit: Boolean) {
        HttpRequest.create(api.getQAStatus())
            .call(object : OnRequestCallback<PublishQABean>() {
                override fun onFailed(e: HttpBaseException?) {
                    ToastUtil.showShort(e.toString())
                }

                // Any of the logged fields may be null; L.d receives them as they are.
                override fun onSuccess(data: PublishQABean?) {
                    L.d(
                        "Q&A_status",
                        data?.data?.endQuitTime,
                        data?.data?.examSwitch,
                        data?.data?.examStatus
                    )
                    // isEdit travels on the bean so the qaStatus observer knows which mode made
                    // the request.
                    data?.isEdit = isEdit
                    qaStatus.value = data
                }

            })
    }

    /**
     * isLike is sent as the isLike parameter in string form. A failure reports
     * ArticleLikeBean(false, 0).
     */
    fun likeGameCircle(resId: String, isLike: Int) {
        // The user is read at call time. With no current user, uuid is null and is still placed in
        // the parameter map.
        val loginModule =
            ModulesMgr.get(ILoginModule::class.java)
        val user = loginModule.currentUser
        val uuid = user?.getUuId()
        val params = HashMap<String, String?>()
        params["resType"] = resType
        // isLike is sent in text form, so 1 becomes "1".
        params["isLike"] = isLike.toString()
        params["uuid"] = uuid
        params["resId"] = resId

        HttpRequest.create(api.gameCircleLike(params))
            .call(object : OnRequestCallback<ArticleLikeBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    val result = ArticleLikeBean(false, 0)
                    articleLike.value = result
                }

                override fun onSuccess(data: ArticleLikeBean) {
                    articleLike.value = data
                }
            })
    }

    /**
     * Nothing in this class observes the outcome of this request. No LiveData is set and no toast
     * is shown.
     */
    fun addClickCount(resId: String) {
        HttpRequest.create(api.addClickCount(resId)).call(IgnoreResultCallback())
    }



    /**
     * Load-more variant: refresh is false, so results arrive on moreComments.
     */
    fun loadGameCircle(resourceId:String, uuid: String?,
                       lastCommentId: String?, gameCircleName: String,
                       commentId:String?,
                       replyId: String?,
                       order: String?) {

        // As in loadGameCircleAndTrack, the event is sent before the request whatever its result.
        Analytics.kind(AnalyticsEvent.loadCommentsKind())
            .put("gameCircleName",gameCircleName).send()

        queryHybridComment(resourceId=resourceId,
            commentNum = pageSize.toString(),
            commentId = commentId,
            replyNum = pageNum.toString(),
            lastCommentId =  lastCommentId,
            uuid =  uuid,
            order = order,
            replyId = replyId,
            refresh = false)
    }

    // 分页获取评论
    fun queryHybridComment(
        resourceId: String?,
        commentNum: String?,
        replyNum: String?,
        lastCommentId: String?,
        uuid: String?,
        commentId: String?,
        replyId: String?,
        refresh: Boolean,
        order: String?
    ) {
        // Null arguments are still inserted as map entries with null values. The same map shape is
        // used for refresh and load-more.
        val params = HashMap<String, String?>()
        params["moduleType"] = moduleType
        params["resourceId"] = resourceId
        params["uuid"] = uuid
        params["commentNum"] = commentNum
        params["replyNum"] = replyNum
        params["lastCommentId"] = lastCommentId
        params["commentId"] = commentId
        params["replyId"] = replyId
        params["order"] = order
        params["condition"] = conditionAll
        // A network failure only shows a toast. Neither commentList nor moreComments changes, so a
        // pending load-more gets no status here.
        HttpRequest.create(api.queryHybridComment(params))
            .call(object : OnRequestCallback<ArticleCommentListBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    ToastUtil.showLong(e.toString())
                }

                override fun onSuccess(data: ArticleCommentListBean) {

                    if (data.return_code == 200) {
                        // A refresh replaces the whole list through commentList. A load-more goes
                        // to moreComments instead: a null or empty playerComments means End,
                        // otherwise Complete with the page. The load-more path uses postValue, so
                        // it is delivered later, not at once.
                        if (refresh) {
                            commentList.value = data
                        } else {
                            if (data.data?.playerComments.isNullOrEmpty()) {
                                moreComments.postValue(LoadMoreStatus.End to null)
                            } else {
                                moreComments.postValue(
                                    LoadMoreStatus.Complete to data
                                )
                            }
                        }
                    } else {
                        // A non-200 code is reported on moreComments as Fail even when refresh is
                        // true, so commentList is left as it was.
                        moreComments.value = LoadMoreStatus.Fail to null
                        ToastUtil.showLong(data.return_msg)
                    }
                }
            })
    }

    /**
     * The request always sends score "0". The score argument is used only in the comment built
     * locally for loginRequiredCode.
     */
    fun addComment(
        resourceId: String, content: String, uuid: String?,
        score: Int, userBean: UserCommonBean.UserInfoBean? = null
    ) {
        // The current user is captured before the request. The locally built comment therefore
        // uses the user at call time, not at response time.
        val loginModule =
            ModulesMgr.get(ILoginModule::class.java)
        val user = loginModule.currentUser
        val params = HashMap<String, String?>()
        params["moduleType"] = moduleType
        params["resourceId"] = resourceId
        params["uuid"] = uuid
        params["score"] = "0"
        params["content"] = content
        HttpRequest.create(api.addComment(params))
            .call(object : OnRequestCallback<ArticleCommentResBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    loginState.value = false
                }

                override fun onSuccess(data: ArticleCommentResBean) {
                    if (data.return_code == 200) {
                        // data.data is converted to text and used as the new comment's id. A null
                        // id becomes the string "null" before it reaches loadCommentById.
                        loadCommentById(resourceId, data.data.toString(), userBean)
                    } else if (data.return_code == loginRequiredCode) {
                        ToastUtil.showShort(data.return_msg)
                        // The comment is built from the sent content, the current time, 0 likes
                        // and the captured user. The screen can show it without a server fetch.
                        val result = PlayerCommentsBean(
                            data.data,
                            uuid,
                            content,
                            System.currentTimeMillis(),
                            0,
                            user?.userIcon,
                            user?.userName,
                            score.toString(),
                            userInfo = UserCommonBean.UserInfoBean(
                                nickname = user?.userName,
                                portrait = user?.userIcon,
                                uuid = uuid.toString(),
                                label = userBean?.label,
                                portraitZoom = userBean?.portraitZoom
                            )
                        )
                        playerComment.value = result
                    } else if (data.return_code == forbiddenCode) {
                        commentFailed.value = data.data
                    } else {
                        ToastUtil.showLong(data.return_msg)
                    }
                }
            })

    }

    /**
     * Compared with return_code in addComment and both addCommentReply overloads. Each of these
     * treats the two codes differently from 200.
     */
    private val loginRequiredCode = 501
    private val forbiddenCode = 504
    /**
     * Set by loadGameCircleFeed: the article's commentCount on Complete, or 0 on Delete.
     */
    private var commentCount = 0
    // status value that marks an article as deleted
    private var deletedStatus = 0


    /**
     * Replies to a specific reply. The replied id, name and uuid are copied from replayBean with
     * toString, so null fields are sent as "null". The replier uuid comes from the current user.
     */
    fun addCommentReply(
        resourceId: String,
        commentId: String,
        content: String,
        replayBean: PlayerCommentsBean.ReplyBean
    ) {
        val loginModule =
            ModulesMgr.get(ILoginModule::class.java)
        val user = loginModule.currentUser
        val params = HashMap<String, String?>()
        params["moduleType"] = moduleType
        params["resourceId"] = resourceId
        params["uuid"] = user?.getUuId()
        params["content"] = content
        params["commentId"] = commentId
        params["repliedId"] = replayBean.replyId.toString()
        params["repliedName"] = replayBean.username.toString()
        params["repliedUuid"] = replayBean.uuid.toString()
        HttpRequest.create(api.addReply(params))
            .call(object : OnRequestCallback<ArticleCommentResBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    loginState.value = false
                }

                override fun onSuccess(data: ArticleCommentResBean) {
                    if (data.return_code == 200) {
                        // On 200 the new reply is built locally from the sent values and the
                        // current time, with no fetch from the server.
                        ToastUtil.showShort(R.string.comment_succeed)
                        addReplyItem(
                            data.data,
                            user?.getUuId(),
                            user?.userName,
                            content,
                            userIcon = user?.userIcon,
                            repliedName = replayBean.username,
                            repliedId = replayBean.replyId,
                            repliedUuid = replayBean.uuid,
                            time = System.currentTimeMillis()
                        )
                    } else if (data.return_code == loginRequiredCode) {
                        // loginRequiredCode takes the same local-insert path as 200; only the
                        // toast text differs.
                        ToastUtil.showShort(data.return_msg)
                        addReplyItem(
                            data.data,
                            user?.getUuId(),
                            user?.userName,
                            content,
                            userIcon = user?.userIcon,
                            repliedName = replayBean.username,
                            repliedId = replayBean.replyId,
                            repliedUuid = replayBean.uuid,
                            time = System.currentTimeMillis()
                        )
                    } else if (data.return_code == forbiddenCode) {
                        commentFailed.value = data.data
                    } else {
                        ToastUtil.showLong(data.return_msg)
                    }
                }
            })
    }

    /**
     * Overload without a replied target. Here the uuid comes from the caller rather than the
     * current user, and the replied* fields keep their null defaults.
     */
    fun addCommentReply(resourceId: String, commentId: String, content: String, uuid: String?) {
        val loginModule =
            ModulesMgr.get(ILoginModule::class.java)
        val user = loginModule.currentUser
        val params = HashMap<String, String?>()
        params["moduleType"] = moduleType
        params["resourceId"] = resourceId
        params["uuid"] = uuid
        params["content"] = content
        params["commentId"] = commentId
        HttpRequest.create(api.addReply(params))
            .call(object : OnRequestCallback<ArticleCommentResBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    loginState.value = false
                }

                override fun onSuccess(data: ArticleCommentResBean) {
                    if (data.return_code == 200) { // 回复成功刷新列表
                        ToastUtil.showShort(R.string.comment_succeed)
                        addReplyItem(
                            data.data,
                            uuid,
                            user?.userName,
                            content,
                            userIcon = user?.userIcon,
                            time = System.currentTimeMillis()
                        )
                    } else if (data.return_code == loginRequiredCode) {
                        // As in the other overload, loginRequiredCode also inserts the reply
                        // locally after showing return_msg.
                        ToastUtil.showShort(data.return_msg)
                        addReplyItem(
                            data.data,
                            uuid,
                            user?.userName,
                            content,
                            userIcon = user?.userIcon,
                            time = System.currentTimeMillis()
                        )
                    } else if (data.return_code == forbiddenCode) {
                        commentFailed.value = data.data
                    } else {
                        ToastUtil.showLong(data.return_msg)
                    }
                }
            })
    }

    /**
     * Any parameter not passed falls back to its default: 0 likes, 0 replies, time 0, not liked
     * and null replied fields. The reply reaches observers inside a new one-element list.
     */
    fun addReplyItem(
        id: String?, uuid: String?, userName: String?, content: String?,
        likeCount: Int = 0,
        time: Long = 0,
        userIcon: String? = null,
        repliedName: String? = null,
        repliedId: String? = null,
        repliedUuid: String? = null,
        replyCount: Int = 0,
        isLike: Boolean = false,
    ) {
        val result = PlayerCommentsBean.ReplyBean(
            id, uuid, userName, content,
            likeCount, time, userIcon, repliedName, repliedId, repliedUuid, replyCount, isLike
        )
        val resultList = ArrayList<PlayerCommentsBean.ReplyBean>()
        resultList.add(result)
        moreReplies.value = resultList
    }

    /**
     * The outcome only decides the flag; the server body itself is never published. For example,
     * count 5 yields ArticleLikeBean(true, 5) on 200, and (false, 5) on any other code or a
     * network failure.
     */
    fun toggleCommentStar(resourceId: String, commentId: String, isStar: Boolean, count: Int) {
        HttpRequest.create(
            api.gameCircleCommentStar(
                moduleType = moduleType,
                resourceId = resourceId,
                commentId = commentId, isStar = isStar
            )
        )
            .call(object : OnRequestCallback<ArticleLikeBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    val result = ArticleLikeBean(false, count)
                    commentLike.value = result
                }

                override fun onSuccess(data: ArticleLikeBean) {
                    if (data.return_code == 200) {
                        commentLike.value = ArticleLikeBean(true, count)
                    } else
                        commentLike.value = ArticleLikeBean(false, count)
                }
            })
    }

    /**
     * replyId is passed positionally, followed by replyPageSize and replySortOrder. It acts as the
     * anchor for the next page of replies under commentId.
     */
    fun loadMoreReply(resourceId: String, commentId: String, replyId: String) {
        HttpRequest.create(
            api.queryMoreReply(
                moduleType = moduleType,
                resourceId = resourceId,
                commentId = commentId, replyId, replyPageSize, replySortOrder
            )
        )
            .call(object : OnRequestCallback<CommentReplayBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    ToastUtil.showLong(e.toString())
                }

                override fun onSuccess(data: CommentReplayBean) {
                    if (data.return_code == 200) {
                        replyList.value = data.data
                    } else {
                        ToastUtil.showLong(data.return_msg)
                    }
                }
            })
    }


    /**
     * Called by addComment after a 200 response, with the new comment's id.
     */
    fun loadCommentById(resourceId: String, commentId: String, bean: UserCommonBean.UserInfoBean?) {
        val params = HashMap<String, String?>()
        params["moduleType"] = moduleType
        params["resourceId"] = resourceId
        params["commentId"] = commentId
        HttpRequest.create(api.queryCommentById(params))
            .call(object : OnRequestCallback<ArticleCommentBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    loginState.value = false
                }

                override fun onSuccess(data: ArticleCommentBean) {
                    if (data.return_code == 200) {
                        // The caller's user info replaces whatever userInfo the server returned,
                        // before the comment is published. If data.data is null, null is published
                        // and the success toast still shows.
                        data.data?.userInfo = bean
                        playerComment.value = data.data
                        ToastUtil.showLong(R.string.comment_succeed)
                    } else {
                        // A non-200 answer is reported the same way as a network failure, through
                        // loginState.
                        loginState.value = false
                    }
                }
            })
    }

    /**
     * count is not sent to the server. It is attached to the 200 result as commentP so the
     * observer can update its own total.
     */
    fun deleteComment(resourceId: String, commentId: String, count: Int) {
        HttpRequest.create(
            api.delComment(
                moduleType = moduleType,
                resourceId = resourceId,
                commentId = commentId
            )
        )
            .call(object : OnRequestCallback<ArticleCommentDelResBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    ToastUtil.showLong(e.toString())
                }

                override fun onSuccess(data: ArticleCommentDelResBean) {
                    if (data.return_code == 200) {
                        // Writing into the response bean before publishing ties the server result
                        // to the caller's count in one value.
                        data.commentP = count
                        commentDeleteResult.value = data
                    } else {
                        ToastUtil.showLong(R.string.community_delete_failed)
                    }
                }
            })
    }

    /**
     * A new CommunityRepository is created for each report. Nothing here observes the result.
     */
    fun submitToRepository(title: String, reason: HashMap<String, String>) {
        CommunityRepository().openReport(title, reason)
    }


    /**
     * Neither count is sent. On 200 both are echoed back on the result, so the observer can adjust
     * the comment total and the reply total together.
     */
    fun deleteReply(resourceId: String, replyId: String, count: Int, replyCount: Int) {
        HttpRequest.create(
            api.delReply(
                moduleType = moduleType,
                resourceId = resourceId,
                replyId = replyId
            )
        )
            .call(object : OnRequestCallback<ArticleCommentDelResBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    ToastUtil.showLong(e.toString())
                }

                override fun onSuccess(data: ArticleCommentDelResBean) {
                    if (data.return_code == 200) {
                        data.commentP = count
                        data.replayP = replyCount
                        replyDeleteResult.value = data
                    } else {
                        ToastUtil.showLong(R.string.community_delete_failed)
                    }
                }
            })
    }

    /**
     * Shared values other classes can read without an instance. Within this class only filterCode,
     * filterOneValue, filterTwoValue and defaultFilterValue are used.
     */
    companion object {

        val defaultSortOne = 1

        val typeThreeValue = 3

        val typeTwoValue = 2

        val typeFourValue = 4

        /**
         * Sort values in the same form as the order argument passed to queryHybridComment and the
         * reply sort order used by loadMoreReply.
         */
        val sortLatestValue = "LATEST"

        val sortEarliestValue = "EARLIEST"

        val sortOnlyAuthorValue = "ONLYAUTHOR"

        /**
         * Start value of selectedFilter.
         */
        val defaultFilterValue: String? = null

        /**
         * Used as return_code on the follow result that updateFollow builds when the request
         * fails.
         */
        val filterCode = 500

        /**
         * Follow flags in updateFollow. A failed request reports the opposite one of the two as
         * its isFollow state.
         */
        val filterOneValue = "1"

        val filterTwoValue = "2"

        val statusFour = 2

        val typeOneNumber = 1

        val typeOneCount = 0

        val statusMinusOneValue = -1

        /** The source that analytics report for a post opened from a circle's block list. */
        const val CIRCLE_LIST = "circle_list"

        /** The source that analytics report for a user opened from the comment list. */
        const val COMMENT_LIST = "comment_list"


    }

}
