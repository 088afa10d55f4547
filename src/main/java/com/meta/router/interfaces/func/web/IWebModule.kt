/*
 * Web module contract: gotoWebActivity overloads open a URL with an optional ResIdBean, adding an
 * optional title and then a game package; getDefaultConfigParams may return null.
 */
package com.meta.router.interfaces.func.web

import android.content.Context

import com.meta.common.record.ResIdBean
import com.meta.router.IModuleApi

/**
 * web模块
 */
interface IWebModule : IModuleApi {

    fun gotoWebActivity(context: Context, url: String, resId: ResIdBean?)

    fun gotoWebActivity(context: Context, url: String, resId: ResIdBean?, title: String?)

    fun gotoWebActivity(context: Context, url: String, resId: ResIdBean?, title: String?, gamePkg:String?)

    fun getDefaultConfigParams(): String?
}
