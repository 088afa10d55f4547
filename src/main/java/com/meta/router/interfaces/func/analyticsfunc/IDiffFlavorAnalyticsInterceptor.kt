/*
 * Module API supplying a mutable list of analytics interceptors, typed only as Any.
 */
package com.meta.router.interfaces.func.analyticsfunc

import com.meta.router.IModuleApi

//for diff flavor

interface IDiffFlavorAnalyticsInterceptor : IModuleApi {
    fun getAnalyticsInterceptors(): MutableList<Any>
}
