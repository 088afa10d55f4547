/*
 * Immutable record of one comment, holding its author, content, moderation flags and scores, with
 * equality and copy() supplied by the data class.
 */
package com.meta.community.bean

/**
 * Only commentedId and replyTime have defaults, so every other field must be passed in; id and
 * resourceId take null but still need an argument.
 */
data class CommentDocBean(
    val avatar: String,
    val commentedId: String? = null,
    val commentTime: String,
    val complaintCount: Int,
    val content: String,
    val gender: Int,
    val id: String?,
    val manCheck: Boolean,
    val moduleType: String,
    val official: Boolean,
    val operationScore: Int,
    val recommendScore: Int,
    val replyTime: String? = null,
    val replyCount: Int,
    val resourceId: String?,
    val score: Int,
    val selfVisible: Boolean,
    val source: String,
    val status: Int,
    val top: Int,
    val ups: Int,
    val username: String,
    val uuid: String
)
