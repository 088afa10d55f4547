/*
 * Holds one player comment with its counters, flags and author details, plus an optional list of
 * replies; each reply records the replied-to person's name, id and uuid, so it can point at an
 * earlier reply.
 */
package com.meta.community.bean

import java.util.ArrayList

/**
 * floor and userInfo have no default values, so every caller must pass them explicitly, even if
 * only as null.
 */
class PlayerCommentsBean(
    var commentId: String? = null,
    var uuid: String? = null,
    var content: String? = null,
    var commentTime: Long = 0L,
    var ups: Int = 0,
    var avatar: String? = null,
    var username: String? = null,
    var floor: String?,//楼层
    var score: Int = 0,//评分
    var replyCount: Int = 0,
    var status: Int = 0,
    var top: Int = 0,
    var selfVisible: Boolean = false,
    var reply: ArrayList<ReplyBean>? = null,//子回复
    var official: Boolean = false,
    var userInfo: UserCommonBean.UserInfoBean?
) {

    /**
     * Unlike the outer class, every field here has a default, so a reply can be built with no
     * arguments.
     */
    class ReplyBean(
        var replyId: String? = null,
        var uuid: String? = null,
        var username: String? = null,
        var content: String? = null,
        var ups: Int = 0,
        var replyTime: Long = 0L,
        var avatar: String? = null,
        var repliedName: String? = null,//被回复人名字
        var repliedId: String? = null,//被回复id
        var repliedUuid: String? = null,//被回复人uuid
        var status: Int = 0,
        var isOfficial: Boolean = false,//是否官方
        val userInfo: UserCommonBean.UserInfoBean? = null
    )
}
