/*
 * Concrete IModuleApi class whose only method ignores its arguments; it keeps the empty lifecycle
 * hooks it inherits.
 */
package com.meta.router.interfaces

import android.app.Activity

import com.meta.router.IModuleApi

class ICommonRouter : IModuleApi {

    /**
     * 默认实现不做任何处理
     */
    fun router(analyticsKind: String, activity: Activity, type: String, extra: String) {}
}
