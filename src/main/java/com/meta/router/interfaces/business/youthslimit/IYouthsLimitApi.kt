/*
 * Declares the youth-mode contract: flags for whether the feature and the limit are on and whether
 * a time limit is in force, a LiveData of the limit switch, an optional view delegate per
 * fragment, and activity-based toggling and feature gating.
 */
package com.meta.router.interfaces.business.youthslimit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.meta.router.IModuleApi
import com.meta.router.interfaces.base.delegate.IRootViewDelegate

/**
 * 青少年模式相关的api
 */
interface IYouthsLimitApi : IModuleApi {

    val isFuncOpened: Boolean

    val isLimitOpened: Boolean

    val defaultConfigParams: String

    val isInTimeLimitState: Boolean

    /**
     * 青少年模式开关状态
     */
    fun provideIsLimitOpenedLiveData():LiveData<Boolean>

    /**
     * 获取局部 View渲染代理类
     */
    fun getRootViewDelegate(fragment: Fragment): IRootViewDelegate?

    /**
     * 自定义操作,来更改状态流转
     */
    fun toggleLimit(activity: FragmentActivity)

    /**
     * 当用户尝试使用功能,如果当前功能不可用,则尝试显示不可用弹窗
     */
    fun cannotUseNeedShowDialog(activity: FragmentActivity?): Boolean
}
