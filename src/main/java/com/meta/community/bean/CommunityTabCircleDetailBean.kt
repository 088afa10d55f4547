package com.meta.community.bean

/**
 *@property androidGameId 圈子绑定的安卓游戏 ID
 *@property icon 圈子 icon
 *@property description 圈子描述
 *@property androidGameName 绑定的安卓游戏名称
 *@property name 圈子名字
 *@property id 圈子ID
 *@property status 用户在圈子的状态
 *@property feedCount 圈子帖子量
 *@property newFeedCount 圈子新帖子量
 *@property cardName 玩家类型
 *@property frontCover 圈子花边
 * */
data class CommunityTabCircleDetailBean(
    var androidGameId: Long = 0L,
    var icon: String? = null,
    var description: String? = null,
    var androidGameName: String? = null,
    var name: String? = null,
    var id: String? = null,
    var status: Int? = 0,
    var feedCount: Int? = 0,
    var newFeedCount: Int? = 0,
    var cardName: String? = null,
    var frontCover: String? = null,
)
