/*
 * Runs real-name verification through two HTTP GET calls that share a per-id, per-package cache in
 * preferences. startRealName checks its four inputs and submits them. When the server's
 * return_code is 200, it calls obtainRealNameInfo with the cache bypassed, so the stored info is
 * refreshed before success is reported. The result codes are 5 for bad input, 6 for an empty or
 * unparsed body, 8 for a JSON exception and 9 for a server rejection. Transport results other than
 * 200 reach the caller unchanged.
 */
package com.meta.metaxsdk.realname

import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.bean.ResultBean
import com.meta.metaxsdk.net.HttpRequest
import com.meta.metaxsdk.net.UrlConstants
import com.meta.metaxsdk.utils.JsonParser
import com.meta.metaxsdk.utils.LogUtil
import com.meta.metaxsdk.utils.PreferencesUtils
import org.json.JSONObject

/**
 * 封装实名认证
 *
 */
class RealNameImpl : IRealName {

    /**
     * 开始实名认证
     *
     * @param id 对应请求参数uuid
     * @param pkgName 包名
     * @param name 真实姓名
     * @param cardNo 身份证号
     * @param callback 回调
     */
    override fun startRealName(id: String?, pkgName: String?, name: String?, cardNo: String?, callback: (ResultBean) -> Unit) {
        //参数判断
        if (id.isNullOrBlank()) {
            // The checks run in order and return before any request, so only the first blank field
            // is reported.
            callback(ResultBean(5, "id is null or blank"))
            return
        }
        if (pkgName.isNullOrBlank()) {
            callback(ResultBean(5, "pkgName is null or blank"))
            return
        }
        if (name.isNullOrBlank()) {
            callback(ResultBean(5, "name is null or blank"))
            return
        }
        if (cardNo.isNullOrBlank()) {
            callback(ResultBean(5, "cardNo is null or blank"))
            return
        }


        val urlStr: String = UrlConstants.META_SDK_BASE_URL + "apiserv/realnameauth/front/v1/saveAuth"
        val map: MutableMap<String, String?> = mutableMapOf("uuid" to id, "packageName" to pkgName, "realName" to name, "cardNo" to cardNo)
        HttpRequest.get(urlStr, map) {
            LogUtil.d("startRealName=" + it)
            // A failed transport result is passed through with its own code and message.
            if (it.resultCode != 200) {
                callback.invoke(it)
                return@get
            }
            val result = it.resultJson
            if (result.isNullOrBlank()) {
                callback.invoke(ResultBean(6, "result is null or blank"))
                return@get
            }
            try {
                //解析返回结果
                val obj = JSONObject(result)
                // optInt gives 0 when return_code is missing, so such a response counts as a
                // rejection with code 9.
                val loginCode: Int = obj.optInt("return_code")
                val loginMsg: String? = obj.optString("return_msg")
                if (loginCode != 200) {
                    callback.invoke(ResultBean(9, loginMsg))
                    return@get
                }
                // The caller's callback waits for this lookup but ignores its outcome, so success
                // is reported even if the refresh fails.
                obtainRealNameInfo(id, pkgName, false) { _ ->
                    callback.invoke(ResultBean(loginCode, loginMsg))
                }
            } catch (e: Exception) {
                // Malformed JSON in the body lands here as code 8.
                callback.invoke(ResultBean(8, "parse failed：$e"))
                e.printStackTrace()
            }
        }
    }


    /**
     * 获取实名认证信息
     *
     * @param id 对应请求参数uuid
     * @param pkgName 包名
     * @param useCache 是否使用缓存
     * @param callback 回调
     */
    override fun obtainRealNameInfo(id: String?, pkgName: String?, useCache: Boolean, callback: (ResultBean) -> Unit) {
        //参数判断
        if (id.isNullOrBlank()) {
            callback(ResultBean(5, "id is null or blank"))
            return
        }
        if (pkgName.isNullOrBlank()) {
            callback(ResultBean(5, "pkgName is null or blank"))
            return
        }
        val realNameInfoBean = PreferencesUtils.getRealNameInfo(MetaX.application, id, pkgName)
        // A cached bean is used only if it has code 200; with useCache false the cache is read but
        // never returned.
        if (useCache && realNameInfoBean != null && realNameInfoBean.resultCode == 200) {
            callback.invoke(realNameInfoBean)
            LogUtil.d("get real name info from cache,realNameInfo=$realNameInfoBean")
            return
        }
        val urlStr: String = UrlConstants.META_SDK_BASE_URL + "apiserv/realnameauth/front/v1/detail"
        val map: MutableMap<String, String?> = mutableMapOf("uuid" to id, "packageName" to pkgName)
        HttpRequest.get(urlStr, map) {
            LogUtil.d("obtainRealNameInfo=" + it)
            if (it.resultCode != 200) {
                callback.invoke(it)
                return@get
            }
            val result = it.resultJson
            if (result.isNullOrBlank()) {
                callback.invoke(ResultBean(6, "result is null or blank"))
                return@get
            }
            val resultBean = JsonParser.json2ResultBean(result)
            // A body that parses to null is reported the same way as an empty body.
            if (resultBean == null) {
                callback.invoke(ResultBean(6, "result is null or blank"))
                return@get
            }
            if (resultBean.resultCode != 200) {
                // The server's message is kept, but its code is replaced by 9.
                callback(ResultBean(9, resultBean.resultMsg))
                return@get
            }
            callback.invoke(resultBean)
            // The cache is written after the callback, and only with code-200 beans.
            PreferencesUtils.addRealNameInfo(MetaX.application, id, pkgName, resultBean)
        }
    }


}
