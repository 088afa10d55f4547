/*
 * Implements every IUIShow method with an empty body, so each call returns at once without showing
 * any screen or invoking the supplied callback. The class is open, so a subclass can override only
 * the methods it needs and keep this empty behaviour for the rest.
 */
package com.meta.metaxsdk.ui

import android.app.Activity
import android.content.Context
import com.meta.metaxsdk.bean.RealNameResult

open class EmptyUIShowImpl: IUIShow {
    /**
     * The callback is never called here, so any caller flow that continues only from the
     * callback's canPlay, action and level values stops at this point.
     */
    override fun showPlayTimeLimitActivity(
        context: Context?,
        playGameBean: RealNameResult.PlayGameBean?,
        pkgName: String?,
        callback: ((Int?, Int?, Int?) -> Unit)?
    ) {

    }

    override fun showPlayTimeLimitDialog(
        activity: Activity?,
        playGameBean: RealNameResult.PlayGameBean?,
        pkgName: String?,
        callback: ((Int?, Int?, Int?) -> Unit)?
    ) {
    }

    override fun showQuitConfirmActivity(
        context: Context?,
        reason: Int?,
        pkgName: String?,
        callback: ((Int?, Int?, Int?) -> Unit)?
    ) {

    }

    /**
     * Unlike the other methods, this one takes non-null context, id and pkgName, so Kotlin callers
     * must still supply them even though nothing uses them.
     */
    override fun showRealNameActivity(
        context: Context,
        id: String,
        pkgName: String,
        callback: ((Int?, String?) -> Unit)?
    ) {

    }

    override fun showRealNameHintActivity(
        context: Context?,
        reason: Int?,
        pkgName: String?,
        callback: ((Int?, Int?, Int?) -> Unit)?
    ) {

    }

    override fun showRechargeLimitActivity(
        context: Context?,
        rechargeBean: RealNameResult.RechargeBean?,
        pkgName: String?,
        callback: ((Int?, Int?, Int?) -> Unit)?
    ) {

    }

    override fun showRechargeLimitDialog(
        activity: Activity?,
        rechargeBean: RealNameResult.RechargeBean?,
        pkgName: String?,
        callback: ((Int?, Int?, Int?) -> Unit)?
    ) {

    }

    override fun showWebActivity(context: Context, url: String, title: String?) {
        //do nothing
    }
}
