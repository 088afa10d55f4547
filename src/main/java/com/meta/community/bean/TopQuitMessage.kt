package com.meta.community.bean

/**
 * Every field is nullable, so any of them may be missing.
 */
data class TopQuitMessage(
    //退出消息
    val msg: String?,
    //帖子id
    val resId: String?,
    //uuid
    val uuid: String?,
    //头像
    val portrait: String?,
    //昵称
    val nickname: String?,
    //玩家小站id（群id）
    val gameCircleId: String?,
    //游戏名称
    val gameCircleName: String?,
    //贴子内容
    val content: String?,
)
