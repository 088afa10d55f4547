/*
 * Declares the screens and dialogs the SDK asks its host to show: a web page, recharge and
 * play-time limits, a quit confirmation, a real-name hint and real-name entry. Most methods report
 * their outcome through an optional callback of three nullable ints; real-name entry reports a
 * code and message instead. Callback defaults to null wherever it appears, so callers may omit it.
 */
package com.meta.metaxsdk.ui

import android.app.Activity
import android.content.Context
import com.meta.metaxsdk.bean.RealNameResult

interface IUIShow {

    fun showWebActivity(context: Context, url: String, title: String?)

    /**
     * 展示充值语级
     * @param callback  canPlay ,action,level 按顺序返回
     */

    fun showRechargeLimitActivity(
        context: Context?,
        rechargeBean: RealNameResult.RechargeBean?,
        pkgName: String? = null,
        callback: ((canPlay: Int?, action:Int?, level: Int?) -> Unit)? = null
    )

    /**
     * The Dialog variants take an Activity where the Activity variants take a Context; otherwise
     * their parameters and callback match.
     */
    fun showRechargeLimitDialog(
        activity: Activity?,
        rechargeBean: RealNameResult.RechargeBean?,
            pkgName: String? = null,
        callback: ((canPlay: Int?, action: Int?, level: Int?) -> Unit)? = null
    )

    /**
     * 展示游戏时间语级
     * @param callback  canPlay ,action,level 按顺序返回
     */
    fun showPlayTimeLimitActivity(
        context: Context?,
        playGameBean: RealNameResult.PlayGameBean?,
        pkgName: String? = null,
        callback: ((canPlay: Int?, action:Int?, level: Int?) -> Unit)? = null
    )

    fun showPlayTimeLimitDialog(
        activity: Activity?,
        playGameBean: RealNameResult.PlayGameBean?,
        pkgName: String? = null,
        callback: ((canPlay: Int?, action:Int?, level: Int?) -> Unit)? = null
    )

    /**
     * The callback's second parameter is unnamed here, as is the third in
     * showRealNameHintActivity, so implementations receive those values by position only.
     */
    fun showQuitConfirmActivity(
        context: Context?,
        reason:Int?,
        pkgName: String? = null,
        callback: ((canPlay: Int?, Int?, level: Int?) -> Unit)? = null
    )

    fun showRealNameHintActivity(
        context: Context?,
        reason:Int?,
        pkgName: String? = null,
        callback: ((canPlay: Int?, action: Int?, Int?) -> Unit)? = null
    )
    /**
     * Every argument except callback is non-null here, and pkgName has no default, so callers must
     * always pass it.
     */
    fun showRealNameActivity(
        context: Context,
        id: String,
        pkgName: String,
        callback: ((code: Int?, msg: String?) -> Unit)? = null
    )

}
