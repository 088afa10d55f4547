/*
 * Contract for QQ and WeChat sharing and QQ login. Share targets are Ints read from
 * getQQFriendTarget or wxFriendTarget and passed back as target; loginQQ reports its outcome
 * through a callback.
 */
package com.meta.router.interfaces.func.share

import android.app.Activity
import android.content.Context

import com.meta.router.IModuleApi

interface IShareModule : IModuleApi{

    /**
     * 分享QQ
     */
    fun gotoShareQQ(context: Context, target: Int, shareUrl: String, title: String?, desc: String?, imgUrl: String?, packageName: String?)

    fun loginQQ(activity: Activity, qqLoginCallback:  ((result: Boolean, str: String?) -> Unit))

    /**
     * 用于分享QQ好友
     */
    fun getQQFriendTarget(): Int


    /**
     * 用于分享微信
     */
    val wxFriendTarget: Int


    fun shareWeb(activity: Activity?, target: Int?, url: String?, title: String?, desc: String?, imgUrl: String?)
}
