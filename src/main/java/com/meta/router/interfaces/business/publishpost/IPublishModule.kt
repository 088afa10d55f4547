package com.meta.router.interfaces.business.publishpost

import android.content.Context
import com.meta.router.IModuleApi

/**
 * Description: 发帖独立模块api接口定义
 *
 */
interface IPublishModule : IModuleApi {

    /**
     * 跳转发帖规则页面
     */
    fun gotoPublishRuleActivity(context: Context, gameCircleId: String, gameCircleName: String)

    /**
     * 跳转发帖页面
     * @param resId 资源id
     */
    fun gotoPublishPostActivity(
        context: Context,
        resId: String?,
        gameCircleId: String,
        gameCircleName: String,
        content: String? = null,
        title: String? = null,
        blockId: String? = null
    )

    /**
     * 游戏圈视频帖发帖
     *
     * @param videoPath 本地视频路径
     * @param callback 发帖结果回调
     */
    fun uploadVideoPost(
        context: Context,
        gameCircleId: String,
        gameCircleName: String,
        videoPath: String,
        callback: (Boolean?) -> Unit
    )

    /**
     * 获取用户发帖状态
     */
    fun getUserQuitStatus(callback: (String?) -> Unit)

    /**
     * 保存草稿
     */
    fun saveLocalDraft(content: String, gameCircleId: String)

}
