package com.meta.community.bean

/**
 *@param resId 帖子 ID
 *@param title 标题
 *@param content 帖子文本
 *@param cardTagName 卡名
 *@param cardTagColor 卡名字色值
 *@param createTime 发表时间
 *@param commentCount 评论数
 *@param gameCircleName 圈子
 *@param cardName 玩家类型
 *@param frontCover 圈子花边
 * */

data class CommunityTabPostDetailBean(
    var resId: String? = null,
    var resType: String? = null,
    var title: String? = null,
    var content: String? = null,
    var cardTagName: String? = null,
    var cardTagColor: String? = null,
    var createTime: Long? = 0L,
    var commentCount: Int? = 0,
    var gameCircleName: String? = null,
    var cardName: String? = null,
    var frontCover: String? = null,
    var postShowingContent: String?,
)
