package com.meta.feed.bean

/**
 * Like a comment, plus official, but without score or nested replies.
 */
data class ReplyBean(
    val replyId: String,      // 回复ID
    val uuid: String,         // 回复者ID
    val content: String,      // 回复内容
    val commentTime: Long,    // 回复时间（时间戳）
    val ups: Int,             // 点赞数
    val avatar: String,       // 头像URL
    val username: String,     // 用户名
    val official: Boolean     // 是否官方账号
)
