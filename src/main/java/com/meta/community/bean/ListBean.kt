/*
 * Holds one community list item as a Gson-bound data class with author, media, engagement-count,
 * circle and nested comment, block, user and article data. Properties declared var can be changed
 * in place after parsing; the rest stay fixed.
 */
package com.meta.community.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills evalutestatus from the JSON key isLike, so renaming that property keeps the mapping
 * intact.
 */
data class ListBean(
    val resId: String,
    val resType: String,
    val uid: String,
    val uname: String,
    val uportrait: String,
    val description: String?,
    val images: String?,
    val gameId: Long?,
    val height: Int,
    val width: Int,
    val duration: Int,
    var likeCount: Int,
    val commentCount: Int,
    val shareCount: Int,
    val viewCount: Long,
    @SerializedName("isLike") var evalutestatus: Int,
    var isFollow: String? = null,
    val isTop: Int,
    val replyTime: Long?,
    val createTime: Long,
    val gameCircleId: String,
    val gameCircleName: String,
    val title: String?,
    val content: String,
    val gameName: String?,
    val isRecommend: Int,
    var hateCount: Int,
    var dizzyCount: Int,
    var clickCount: Long,
    val origin: String,
    val tagName: String,
    val isOfficial: Boolean,
    var blockIds: String?,
    var gameCircleIcon: String?,
    val topCommentList: List<TopCommentBean>?,
    val blockList: List<BlockDetailBean>?,
    var userInfo: UserCommonBean.UserInfoBean?,
    var articleList: List<ArticleContentBeanNew>?,
    var postShowingContent: String?,
    var showingVideoBean :ArticleContentBeanNew.VideoBean?
){
    /**
     * Named compile-time Int status codes: like is 1, dizzy 2, hate -1 and none 0.
     */
    companion object {
        const val STATUS_LIKE = 1
        const val STATUS_DIZZY = 2
        const val STATUS_HATE = -1
        const val STATUS_NONE = 0
    }
}
