package com.meta.feed.bean

/**
 * Only reply may be null; all other fields are non-null, unlike FeedUser.
 */
data class RawCommentBean(
    val commentId: String,    // 评论ID
    val uuid: String,         // 评论者ID
    val content: String,      // 评论内容
    val commentTime: Long,    // 评论时间（时间戳）
    val ups: Int,             // 点赞数
    val avatar: String,       // 头像URL
    val username: String,     // 用户名
    val score: Int,           // 评分
    val reply: List<ReplyBean>?  // 回复列表
)
