package com.meta.router.interfaces.business.appointment

import com.meta.router.IModuleApi

/**
 * 预约
 */
interface IAppointmentModule : IModuleApi {

    /**
     * 预约游戏下载完成， 移除已触发弹窗列表
     *
     * @param gid 游戏id
     */
    fun removeDownLoadedGame(gid: Long)

    /**
     * 检查 预约游戏 是否已触发弹窗列表 已触发 -> true , 未触发 -> false
     *
     * @param gid 游戏id
     */
    fun isAppointmentGame(gid: Long): Boolean

    /**
     * 检测预约弹窗
     *
     * @param hasSuper hasSuper
     */
    fun initDialog(hasSuper: Boolean)
}
