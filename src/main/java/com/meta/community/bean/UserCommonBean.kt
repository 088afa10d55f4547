/*
 * Groups the basic user-info holders in one object: UserInfoBean can carry an optional LabelBean,
 * and both classes only hold values with no logic of their own.
 */
package com.meta.community.bean

object UserCommonBean {
    /**
     * 基础用户信息
     */
    class UserInfoBean(
        //用户id
        var uuid: String,
        //头像
        var portrait: String?,
        //个性签名
        var signature: String? = null,
        //昵称
        var nickname: String?,
        //是否是官方人员
        var isOfficial: Boolean? = false,
        //是否退出
        var isQuit: Boolean? = false,
        //标签
        val label: LabelBean? = null,
        //信息来源
        var origin: String? = "233",
        //缩放头像
        var portraitZoom: String? = null,
    )

    /**
     * Every field is nullable but none has a default, so each one, even if null, must be passed
     * when constructing.
     */
    class LabelBean(
        var id: String?,
        var uuid: String?,
        var origin: String?,
        var labelName: String?,
        var labelIcon: String?,
        var scope: String?,
        var gameCircleId: String?,
        var endDateTime: String?,
    )
}
