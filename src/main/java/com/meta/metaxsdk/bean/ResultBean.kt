/*
 * Wraps the result of an SDK call in one object. It holds a code to compare against the companion
 * constants, an optional message, raw JSON text, and an optional AuthInfo with real-name
 * verification details.
 */
package com.meta.metaxsdk.bean

/**
 * Only resultCode must be given; the message, JSON and data fields default to null.
 */
data class ResultBean(
    var resultCode: Int,
    var resultMsg: String? = null,
    var resultJson: String? = null,
    var data : AuthInfo? = null
) {

    // 实名认证信息
    data class AuthInfo(
        // 用户UUID
        var uuid : String? = null,
        // 包名
        var packageName : String? = null,
        // 认证状态
        var verifyStatus : Int? = null,
        // 是否海外用户
        var oversea: Boolean? = null,
        // 认证方式
        var cardType: Int? = null,
        // 证件号
        var cardNo: String? = null,
        var age : Int? = null,
        // 生日
        var birthday : String? = null,
    )


    /**
     * Failure codes are 1, 2 and 4 to 9, cancel is 0xA (10), and success is 0xC8 (200). Success
     * must therefore be tested against RESULT_CODE_SUCCESS, not against zero.
     */
    companion object {

        // 网络不可用
        const val RESULT_CODE_NET_DISABLED = 0x0001
        // 跳转URL不合法
        const val RESULT_CODE_URL_NONSTANDARD = 0x0002
        // 请求失败
        const val RESULT_CODE_REQUEST_FAILED = 0x0004
        // 参数为空
        const val RESULT_CODE_PARAMS_BLANK = 0x0005
        // 获取的返回数据为空
        const val RESULT_CODE_RESULT_BLANK = 0x0006
        // 不支持此功能
        const val RESULT_CODE_INTERFACE_NOT_IMPL = 0x0007
        // 解析失败
        const val RESULT_CODE_PARSE_FAILED = 0x0008
        // 业务失败
        const val RESULT_CODE_BUSINESS_FAILED = 0x0009
        // 成功
        const val RESULT_CODE_SUCCESS = 0xC8
        // 已取消
        const val RESULT_CODE_CANCEL = 0xA
    }
}
