/*
 * Contract that reports the runtime ABI as bitness flags, two specific ABI checks and a nullable
 * name; the companion constants spell those two ABI names.
 */
package com.meta.router.interfaces.base.runtime

import com.meta.router.IModuleApi

/**
 * abi 帮助类
 */
interface IAbiHelper : IModuleApi {


    fun is32Bit(): Boolean


    fun is64Bit(): Boolean


    fun isArmeabiV7a(): Boolean


    fun isArm64V8a(): Boolean


    fun runtimeABI(): String?

    companion object {
        const val ABI_ARMEABI_V7A = "armeabi-v7a"
        const val ABI_ARM64_V8A = "arm64-v8a"
    }
}
