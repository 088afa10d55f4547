package com.meta.metaxsdk.realname

import com.meta.metaxsdk.bean.ResultBean

/**
 * 实名认证相关操作
 *
 */
interface IRealName {
    /**
     * 开始实名认证
     *
     * @param id 对应请求参数uuid
     * @param pkgName 包名
     * @param name 真实姓名
     * @param cardNo 身份证号
     * @param callback 回调
     */
    fun startRealName(id: String?, pkgName: String?, name: String?, cardNo: String?, callback: (ResultBean) -> Unit)

    /**
     * 获取实名认证信息
     *
     * @param id 对应请求参数uuid
     * @param pkgName 包名
     * @param useCache 是否使用缓存
     * @param callback 回调
     */
    fun obtainRealNameInfo(id: String?, pkgName: String?, useCache: Boolean = true, callback: (ResultBean) -> Unit)
}
