/*
 * Mutable user profile model that groups ids, session and token, personal details, linked openids,
 * gold, cash, deposit and record strings. Numeric fields default to zero, and most string fields
 * default to null.
 */
package com.meta.box.login.bean

class LoginUserInfoBean {
    /*********************** 公用参数 */
    /**
     * 用户id
     */
    var userId: Long = 0

    /**
     * 令牌
     */
    var sessionId: String? = null

    var token: String? = null

    /*********************** 个人信息  */
    /**
     * 用户昵称
     */
    var userName: String? = null

    /**
     * 用户性别
     */
    var userGender = 0

    /**
     * 用户头像
     */
    var userIcon: String? = null

    /**
     * 个性签名
     */
    var signature: String? = null

    /**
     * 生日
     */
    var birth: String? = null

    /**
     * 年龄
     */
    var age = 0

    /*********************** 关联ID  */
    /**
     * 微信openid
     */
    var weChatOpenId: String? = null

    var qqOpenId: String? = null

    /*********************** 基礎信息  */
    //UUID游戏身份
    var uuid: String? = null

    //金币
    var gold: Long = 0

    //提现账户实名验证
    var frontRealName: String? = null
        get() = field.orEmpty()
    /**
     * As with frontRealName, the getter applies orEmpty, so reads never return null even when null
     * is stored.
     */
    var frontCardNo: String? = null
        get() = field.orEmpty()

    //剩余天数、押金
    var leftDay = 0
    var deposit = 0

    //注册时间
    var registerTime: Long = 0

    /*********************** 提现相关- Cash  */
    var cash: Long = 0

    /*********************** 记录  */
    //游戏记录
    var games: String? = null

    //游戏成就/奖励记录
    var gameAchieves: String? = null

    //转账最大记录
    var cashMaxRecord: String? = null
}
