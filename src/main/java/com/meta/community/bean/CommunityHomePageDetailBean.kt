package com.meta.community.bean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. The var
 * counters and like flags take part in equals and hashCode, so changing one changes both. Only
 * signature, label and portraitZoom are nullable.
 */
data class CommunityHomePageDetailBean(
    // 年龄
    val age: String = "",
    // 关注
    val attentionCount: Long = 0,
    // 生日
    val birth: String = "",
    // 城市/城区
    val city: String = "",
    val endQuitTime: String = "",
    // 粉丝
    var fansCount233: Long = 0,
    // 性别
    val gender: Int = -1,
    // 是否喜欢了我
    var ifLikeSpace: Boolean = false,

    // 是否喜欢了当前用户
    var isLike: Boolean = false,
    // v标
    val isOfficial: Boolean = false,
    // 当前用户喜欢总数
    val likeCount233: Long = 0,
    // 当前用户总评论点赞数
    val likeCountComment233: Long = 0,
    // 喜欢我的朋友数
    var likeSpaceCount: Long = 0,
    // 昵称
    val nickname: String = "",
    // 来源
    val origin: String = "",
    // 头像
    val portrait: String = "",
    // 我的作品
    val productionCount: Int = 0,
    // 省份
    val province: String = "",
    // 签名
    val signature: String? = null,
    val tagList: List<String> = emptyList(),
    // 用户主题code
    val themeCode: String = "",
    // 点赞数
    var totalLikeCount: Long = 0,
    // uuid
    val uuid: String = "",
    val label: UserCommonBean.LabelBean? = null,
    var portraitZoom: String? = null,
)
