/*
 * Analytics contract with two start/end pairs of hooks: activity resume and pause, and named page
 * start and end.
 */
package com.meta.router.interfaces.base.analytics

import android.app.Activity
import android.content.Context

import com.meta.router.IModuleApi

interface AnalyticsLifecycle : IModuleApi {

    /**
     * Unlike the base hooks, these have no default body, so every implementer must supply them.
     */
    fun onResume(activity: Activity)

    fun onPause(activity: Activity)

    /**表示一次统计的开始，这个函数在自定义一个activity时调用，
     * @param pageName：进入页面的名称
     */
    fun onPageStart(context: Context, pageName: String)

    /**表示一次统计的结束，这个函数在自定义一个activity时调用，
     * @param pageName：进入页面的名称
     */
    fun onPageEnd(context: Context, pageName: String)
}
