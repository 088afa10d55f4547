/*
 * Event-reporting contract; the two onEvent overloads differ only by an extra parameter string
 * that may be null.
 */
package com.meta.router.interfaces.base.analytics

import android.content.Context

import com.meta.router.IModuleApi

interface TDAnalytics : IModuleApi {

    fun onEvent(context: Context, event: String)
    
    fun onEvent(context: Context, event: String, param: String?)
}
