package com.meta.share.bean

import android.graphics.Bitmap

/// <summary>
/// 微信分享模型
/// </summary>
data class WechatShareBean(
    /**
     * 微信分享场景
     */
    var scene: WechatScene,

    /**
     * 微信分享类型
     */
    var type: WechatShareType,

    /**
     * web link Url
     */
    var url: String = "",

    /**
     * 分享标题
     */
    var title: String = "",

    /**
     * 分享描述
     */
    var desc: String? = "",

    /**
     * 小程序原始id
     */
    var openId: String = "",

    /**
     * 分享bitmap 图片
     */
    var bitmap: Bitmap? = null,
    /**
     * 分享resource 图片
     */
    var resId: Int = 0,
    /**
     * 分享filepath 图片
     */
    var filePath: String = "",
    /**
     * 分享网络括图片
     */
    var imgUrl: String = "",

    /**
     * 类型
     */
    var miniProgramType: ProgramType = ProgramType.DEBUG,

    /**
     * 分享页面
     */
    var pageUrl: String = "",

    /**
     * 分享用户名称
     */
    var userName: String = "",
) {
    /// <summary>
    /// 微信分享场景
    /// </summary>
    enum class WechatScene {
        /**
         * Only these three scenes exist; no default is given, so every share must pick one.
         */
        FRIEND, //一级好友
        MOMENTS, //朋友圈
        FAVORITE //收藏
    }

    /// <summary>
    /// 微信分享类型
    /// </summary>
    enum class WechatShareType(var value: String) {
        /**
         * Each type carries a separate string value; renaming a constant does not change that
         * value.
         */
        TEXT("text"), //文本
        IMAGE("img"), //图片
        MUSIC("music"), //音乐
        VIDEO("video"), //视频
        WEB("webpage"), //link
        PROGRAM("miniProgram") //小程序
    }

    /**
     * 微信小程序类型,正式版，开发版，体验版三种。
     */
    enum class ProgramType {
        /**
         * DEBUG is the default miniProgramType, so a mini program share that never sets it targets
         * the development build.
         */
        DEBUG, //开发
        PREVIEW, //体验
        RELEASE //正式
    }
}
