/*
 * Singleton factory that fetches a module implementation by interface type through ARouter, with
 * lookups serialized by a lock on this object.
 */
package com.meta.router

import com.alibaba.android.arouter.launcher.ARouter

object ModulesMgr: ModuleFactory {

    @Synchronized
    override operator fun <T : IModuleApi> get(clazz: Class<T>): T {
        return  ARouter.getInstance().navigation(clazz)
    }
}
