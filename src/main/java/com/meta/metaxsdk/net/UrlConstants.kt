/*
 * Holds the base address for server requests, relative endpoint paths for the real-name
 * verification API, and full addresses for two real-name information pages.
 */
package com.meta.metaxsdk.net

object UrlConstants {

    /**
     * Unlike the const values, this is a var, so it can be replaced at run time.
     */
    var META_SDK_BASE_URL: String="https://www.sdkportal.example/"

    //获取实名认证信息
    const val URL_GET_REAL_NAME_INFO = "apiserv/realnameauth/front/v1/detail"

    //保存实名认证信息
    const val URL_GET_REQUEST_REALNAME = "apiserv/realnameauth/front/v1/saveAuth"

    const val URL_REAL_NAME_NOTICE = "http://webcdn.sdkportal.example/app/userAgreement/metax/certification.html"

    const val URL_REAL_NAME_EXPLAIN =
        "https://webcdn.cdnsite.example/app/explain/certificationsteps/index.html"
}
