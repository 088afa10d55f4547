/*
 * Base type for modules served by ARouter; all three hooks default to empty, so implementers
 * override only what they need.
 */
package com.meta.router

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface IModuleApi : IProvider {
    /**
     * arouter 初始化
     */
    override fun init(context: Context?) {}

    /**
     * 进程onCreate
     */
    fun onCreate(){}

    /**
     * 进程结束
     */
    fun onDestroy(){}
}
