package com.meta.router.interfaces.func.kf

import android.app.Activity

import com.meta.router.IModuleApi

import org.json.JSONObject

/**
 * Default arguments declared here apply to every implementation, because Kotlin forbids overriding
 * functions from declaring their own defaults.
 */
interface IKFModule: IModuleApi{

    /**
     * 启动客服聊天页
     * @param activity 当前activity
     * @param info 附带信息
     * @param textJson 除通用文字外，客服可以快捷发送的文字
     * @param imageJson 除通用文字外，客服可以快捷发送的图片
     * @param isSelectFirst 默认选择第一个
     */
    fun startCustomerService(
            activity: Activity,
            info: JSONObject = JSONObject(),
            textJson: String? = null,
            imageJson: String? = null,
            isSelectFirst: Boolean = false
    )

    /**
     * 是否可以打开客服聊天
     */
    fun isCustomerServiceAvailable(): Boolean

    fun updateCheatAndWithdraw()

}
