/*
 * Backs a comment screen for one feed item: it loads the latest comments over HTTP, flattens each
 * raw comment and its replies into one CommentBean list, and publishes a visible subset and reply
 * lists through LiveData. Likes and treads are tracked per comment id in two string sets. These
 * sets are read from the default MMKV store when the model is created and written back when it is
 * cleared, so the flags outlive one screen. feedItem must be assigned before comments are
 * converted or toggled, and loadComments should run before addComment, which reuses the moduleType
 * and resourceId it stores. Like and tread toggles change counters and sets at once, and like
 * changes also send a star request whose outcome lands in starResult.
 */
package com.meta.feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.meta.common.base.BaseBean
import com.meta.common.mmkv.MMKVManager
import com.meta.common.utils.ToastUtil
import com.meta.feed.bean.CommentBean
import com.meta.feed.bean.CommentResponse
import com.meta.feed.bean.FeedRecommendItemResponse
import com.meta.feed.bean.FeedUpAndScore
import com.meta.feed.bean.FeedUser
import com.meta.feed.bean.RawCommentBean
import com.meta.feed.constant.FeedApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule

class FeedCommentViewModel : ViewModel() {
    /**
     * Read by convertComment (resId, which must be non-null) and by the toggles (resType, resId),
     * so reading it before it is assigned throws.
     */
    lateinit var feedItem: FeedRecommendItemResponse.ItemFeedDataEntity
    /**
     * Set by loadComments and reused unchanged by addComment, so a comment is posted against the
     * last loaded resource.
     */
    var moduleType: String? = null
    var resourceId: String? = null

    /**
     * Holds the visible list from buildVisibleComments, which loadReplies indexes into.
     */
    val comments = MutableLiveData<List<CommentBean>>()
    /**
     * true only when a star request returns return_code 200, and false on a network failure or any
     * other code.
     */
    val starResult = MutableLiveData<Boolean>()
    private val commentList = ArrayList<CommentBean>()
    /**
     * Ids the user has liked or trodden, kept across instances through onCleared and initSets; the
     * two sets are kept exclusive by the toggles.
     */
    private lateinit var starCommentSet: HashSet<String>
    private lateinit var treadCommentSet: HashSet<String>

    init {
        Gson().run {
            initSets()
        }
    }

    /**
     * Stores both sets as JSON arrays under the same keys that initSets reads back.
     */
    override fun onCleared() {
        super.onCleared()
        Gson().run {
            MMKVManager.getDefaultMMKV().apply {
                putString("treadCommentSet", toJson(treadCommentSet))
                putString("starCommentSet", toJson(starCommentSet))
            }.commit()
        }
    }

    /**
     * Keeps the server order, so each top-level comment is followed directly by its own replies;
     * buildVisibleComments depends on that order.
     */
    fun convertComments(list: List<RawCommentBean>): List<CommentBean> {
        val result = ArrayList<CommentBean>()
        list.forEach {
            result.addAll(
                convertComment(it)
            )
        }
        return result
    }

    /**
     * Emits the comment first and then one entry per reply, with liked/trodden flags taken from
     * the persisted sets by id.
     */
    private fun convertComment(comment: RawCommentBean): ArrayList<CommentBean> {
        val result = ArrayList<CommentBean>()
        val user = with(comment) {
            FeedUser(uuid, username, avatar)
        }
        val upAndScore = with(comment) {
            FeedUpAndScore(ups, score, starCommentSet.contains(comment.commentId), treadCommentSet.contains(comment.commentId))
        }
        // This same list object is handed to the comment before the loop below appends each
        // reply's id to it.
        val reply = ArrayList<String>()
        result.add(
            with(comment) {
                CommentBean(commentId, feedItem.resId!!, CommentBean.TYPE_COMMENT, content, commentTime, reply, user, upAndScore)
            })
        if (comment.reply != null && !comment.reply.isEmpty()) {
            for (rawReply in comment.reply) {
                val replyUser = with(rawReply) {
                    FeedUser(uuid, username, avatar)
                }
                val replyUpAndScore = with(rawReply) {
                    // Replies start with a score of 0 because only ups are taken from the raw
                    // reply.
                    FeedUpAndScore(ups, 0, starCommentSet.contains(rawReply.replyId), treadCommentSet.contains(rawReply.replyId))
                }
                reply.add(rawReply.replyId)

                result.add(
                    with(rawReply) {
                        CommentBean(replyId, feedItem.resId!!, CommentBean.TYPE_REPLY, content, commentTime, null, replyUser, replyUpAndScore)
                    }
                )
            }
        }
        return result
    }

    /**
     * Requests page 0 with 20 latest comments and 1 reply each. A failure is only logged, and an
     * empty result also leaves the earlier list and LiveData unchanged.
     */
    fun loadComments(moduleType: String?, resourceId: String?) {
        this.moduleType = moduleType
        this.resourceId = resourceId
        val body = JsonObject().apply {
            addProperty("moduleType", moduleType)
            addProperty("resourceId", resourceId)
            addProperty("order", "LATEST")
            addProperty("condition", "ALL")
            addProperty("commentNum", "20")
            addProperty("replyNum", "1")
            addProperty("pageNum", "0")
            addProperty("version", "1070201")
            addProperty("channel", "all")
        }
        HttpRequest.create(HttpInitialize.createService(FeedApi::class.java).queryComment(body))
            .call(object : OnRequestCallback<CommentResponse>() {
                override fun onFailed(error: HttpBaseException?) {
                    L.v("feed_comment, queryComment failed, error = $error")
                }

                override fun onSuccess(response: CommentResponse?) {
                    if (response?.data != null && !response.data.playerComments.isEmpty()) {
                        // commentList is cleared before the results are added, so each
                        // successful load replaces the earlier entries.
                        commentList.clear()
                        commentList.addAll(convertComments(response.data.playerComments))
                        comments.value = buildVisibleComments()
                    }
                }
            })
    }

    /** Top-level comments, each followed by the entry after it when it has replies. */
    private fun buildVisibleComments(): ArrayList<CommentBean> {
        // Example: commentList [C1 (replies r1, r2), r1, r2, C2] gives [C1, r1, C2], since only
        // the entry right after each comment that has replies is taken, and that entry is its
        // first reply because of convertComment's order.
        val result = ArrayList<CommentBean>()
        for ((index, comment) in commentList.withIndex()) {
            if (comment.type == CommentBean.TYPE_COMMENT) {
                result.add(comment)
                if (comment.reply != null && !comment.reply.isEmpty()) {
                    result.add(commentList[index + 1])
                }
            }
        }
        return result
    }

    /**
     * Both callbacks are empty, so neither success nor failure is reported, and the list is not
     * reloaded after posting.
     */
    fun addComment(content: String?, id: String = "") {
        val body = JsonObject().apply {
            addProperty("moduleType", moduleType)
            addProperty("resourceId", resourceId)
            addProperty("commentId", id)
            addProperty("content", content)
            addProperty("repliedName", ModulesMgr.get(ILoginModule::class.java).currentUser?.userName)
            // The score is always sent as 5, and repliedName may be null when no user is logged
            // in.
            addProperty("score", 5)
        }
        val callback = object : OnRequestCallback<BaseBean>() {
            override fun onFailed(error: HttpBaseException?) {
            }

            override fun onSuccess(response: BaseBean?) {
            }
        }
        // An empty id posts a new comment, otherwise a reply to that comment
        if (id.isEmpty()) {
            HttpRequest.create(HttpInitialize.createService(FeedApi::class.java).addComment(body))
                .call(callback)
        } else {
            HttpRequest.create(HttpInitialize.createService(FeedApi::class.java).addReply(body))
                .call(callback)
        }
    }

    /**
     * The index points into comments.value, the visible list, and null means 0. The result is
     * empty when that list is unset or the entry has no reply ids, and an out-of-range index
     * throws from List.get.
     */
    fun loadReplies(index: Int?): ArrayList<CommentBean> {
        val result = ArrayList<CommentBean>()
        val replies = comments.value?.get(index ?: 0)?.reply
        if (!replies.isNullOrEmpty()) {
            for (comment in commentList) {
                // Replies are matched by id against the full flattened list, so they come back in
                // server order.
                if (replies.contains(comment.id)) {
                    result.add(comment)
                }
            }
        }
        this.replies.value = result
        return result
    }

    /**
     * Declared after loadReplies but set up during construction, before any call can reach it.
     */
    val replies = MutableLiveData<List<CommentBean>>()

    /**
     * Kotlin picks the one-argument overload below for toggleLike(comment), so this version runs
     * only when isReply is passed. When isReply is false, only the local flag, counter and set
     * change, and no request is sent.
     */
    fun toggleLike(comment: CommentBean?, isReply: Boolean = true) {
        if (comment == null) {
            return
        }
        comment.upScore.apply {
            if (liked) {
                liked = false
                ups -= 1
                if (isReply) {
                    unstarComment(feedItem.resType, feedItem.resId.toString(), comment.id)
                }
                starCommentSet.remove(comment.id)
            } else {
                liked = true
                ups += 1
                if (isReply) {
                    starComment(feedItem.resType, feedItem.resId.toString(), comment.id)
                }
                starCommentSet.add(comment.id)
                // Liking clears a tread on the same item, so at most one of the two flags is set.
                if (trodden) {
                    trodden = false
                    score -= 1
                    treadCommentSet.remove(comment.id)
                }
            }

        }
    }


    /**
     * A null resType is sent as an empty string. The toast appears only for a non-empty error
     * message, and starResult is updated in every case.
     */
    fun starReply(resType: String?, resId: String?, replyId: String?, isStar: Boolean = true) {
        val params = mapOf("moduleType" to (resType ?: ""), "resourceId" to resId, "replyId" to replyId, "isStar" to isStar.toString())
        HttpRequest.create(HttpInitialize.createService(FeedApi::class.java).star(params))
            .call(object : OnRequestCallback<BaseBean>() {
                override fun onFailed(error: HttpBaseException?) {
                    if (error?.errorMsg != null && error.errorMsg!!.isNotEmpty()) {
                        ToastUtil.showShort(error.errorMsg)
                    }
                    starResult.value = false
                }

                override fun onSuccess(response: BaseBean?) {
                    L.v("feed_comment, queryComment success, response = $response")
                    starResult.value = response?.return_code == 200
                }
            })
    }

    /**
     * Sends isStar "false" with a commentId key, whereas starReply uses replyId.
     */
    fun unstarComment(resType: String?, resId: String?, commentId: String?) {
        val params = mapOf("moduleType" to (resType ?: ""), "resourceId" to resId, "commentId" to commentId, "isStar" to "false")
        HttpRequest.create(HttpInitialize.createService(FeedApi::class.java).star(params))
            .call(object : OnRequestCallback<BaseBean>() {
                override fun onFailed(error: HttpBaseException?) {
                    if (error?.errorMsg != null && error.errorMsg!!.isNotEmpty()) {
                        ToastUtil.showShort(error.errorMsg)
                    }
                    starResult.value = false
                }

                override fun onSuccess(response: BaseBean?) {
                    L.v("feed_comment, queryComment success, response = $response")
                    starResult.value = response?.return_code == 200
                }
            })
    }

    /**
     * Unlike the other star calls, a null resId is also turned into an empty string here.
     */
    fun starComment(resType: String?, resId: String?, commentId: String?) {
        val params = mapOf("moduleType" to (resType ?: ""), "resourceId" to (resId ?: ""), "commentId" to commentId, "isStar" to "true")
        HttpRequest.create(HttpInitialize.createService(FeedApi::class.java).star(params))
            .call(object : OnRequestCallback<BaseBean>() {
                override fun onFailed(error: HttpBaseException?) {
                    if (error?.errorMsg != null && error.errorMsg!!.isNotEmpty()) {
                        ToastUtil.showShort(error.errorMsg)
                    }
                    starResult.value = false
                }

                override fun onSuccess(response: BaseBean?) {
                    L.v("feed_comment, queryComment success, response = $response")
                    starResult.value = response?.return_code == 200
                }
            })
    }

    /**
     * Sends the same request as starReply with isStar true.
     */
    fun starReplyRetry(resType: String?, resId: String?, replyId: String?) {
        val params = mapOf("moduleType" to (resType ?: ""), "resourceId" to resId, "replyId" to replyId, "isStar" to "true")
        HttpRequest.create(HttpInitialize.createService(FeedApi::class.java).star(params))
            .call(object : OnRequestCallback<BaseBean>() {
                override fun onFailed(error: HttpBaseException?) {
                    if (error?.errorMsg != null && error.errorMsg!!.isNotEmpty()) {
                        ToastUtil.showShort(error.errorMsg)
                    }
                    starResult.value = false
                }

                override fun onSuccess(response: BaseBean?) {
                    L.v("feed_comment, queryComment success, response = $response")
                    starResult.value = response?.return_code == 200
                }
            })
    }

    /**
     * Chosen for single-argument calls. It always sends a request, using the replyId-keyed
     * starReply with false to unlike and starReplyRetry to like.
     */
    fun toggleLike(comment: CommentBean?) {
        if (comment == null) {
            return
        }
        comment.upScore.apply {
            if (liked) {
                liked = false
                ups -= 1
                starReply(feedItem.resType, feedItem.resId.toString(), comment.id, false)
                starCommentSet.remove(comment.id)
            } else {
                liked = true
                ups += 1
                starReplyRetry(feedItem.resType, feedItem.resId.toString(), comment.id)
                starCommentSet.add(comment.id)

                if (trodden) {
                    trodden = false
                    score -= 1
                    treadCommentSet.remove(comment.id)
                }
            }

        }
    }

    /**
     * A tread is stored only in the local flag, score and set, and no request is sent for it. The
     * only request here is the unstar sent when a like is cleared and isReply is true.
     */
    fun toggleTread(comment: CommentBean?, isReply: Boolean = true) {
        if (comment == null) {
            return
        }
        comment.upScore.apply {
            // Example: an item that is trodden with score 4 becomes untrodden with score 3 and is
            // dropped from treadCommentSet.
            if (trodden) {
                trodden = false
                score -= 1
                treadCommentSet.remove(comment.id)
            } else {
                trodden = true
                score += 1
                treadCommentSet.add(comment.id)
                if (liked) {
                    liked = false
                    ups -= 1
                    if (isReply) {
                        unstarComment(feedItem.resType, feedItem.resId.toString(), comment.id)
                    }
                    starCommentSet.remove(comment.id)
                }

            }
        }
    }

    /**
     * The single-argument form. It clears an existing like through starReply with isStar false.
     */
    fun toggleTread(comment: CommentBean?) {
        if (comment == null) {
            return
        }
        comment.upScore.apply {
            if (trodden) {
                trodden = false
                score -= 1
                treadCommentSet.remove(comment.id)
            } else {
                trodden = true
                score += 1
                treadCommentSet.add(comment.id)
                if (liked) {
                    liked = false
                    ups -= 1
                    starReply(feedItem.resType, feedItem.resId.toString(), comment.id, false)
                    starCommentSet.remove(comment.id)
                }
            }
        }
    }

    /** Takes a comment off the page's list (the detail page's delete). */
    fun deleteComment(comment: CommentBean) {
        // comments is not republished here, so the visible list keeps the entry until
        // buildVisibleComments runs again.
        commentList.remove(comment)
    }

    /** Takes a comment off the page's list (the detail page's remove). */
    fun removeComment(comment: CommentBean) {
        // Has the same effect as deleteComment: only the backing list changes, not the comments
        // LiveData.
        commentList.remove(comment)
    }

    /**
     * A missing key falls back to "[]", which yields an empty set on first use.
     */
    private fun initSets() {
        val gson = Gson()
        gson.fromJson<HashSet<String>>(MMKVManager.getDefaultMMKV().run {
            getString("treadCommentSet", "[]")
        }, object : TypeToken<HashSet<String>>() {}.type).let {
            treadCommentSet = it
        }
        gson.fromJson<HashSet<String>>(MMKVManager.getDefaultMMKV().run {
            getString("starCommentSet", "[]")
        }, object : TypeToken<HashSet<String>>() {}.type).let {
            starCommentSet = it
        }
    }

    companion object
}
