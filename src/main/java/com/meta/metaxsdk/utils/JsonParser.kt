/*
 * Converts between the real-name service's JSON and ResultBean. json2ResultBean reads fields
 * leniently and keeps the raw text in the bean; resultBean2Json writes the same shape back. A bean
 * written by one is therefore read back with the same fields by the other.
 */
package com.meta.metaxsdk.utils

import com.meta.metaxsdk.bean.ResultBean
import org.json.JSONObject

/**
 * The real-name service's answer, {"return_code", "return_msg", "data": {auth info}}, to and from
 * ResultBean; the cache keeps a bean in the same form.
 */
object JsonParser {

    fun json2ResultBean(json: String?): ResultBean? {
        // Null or blank input returns null without attempting a parse.
        if (json.isNullOrBlank()) return null
        return try {
            val obj = JSONObject(json)
            val data = obj.optJSONObject("data")?.let {
                ResultBean.AuthInfo(
                    uuid = it.optString("uuid").ifEmpty { null },
                    packageName = it.optString("packageName").ifEmpty { null },
                    verifyStatus = if (it.has("verifyStatus")) it.getInt("verifyStatus") else null,
                    oversea = if (it.has("oversea")) it.getBoolean("oversea") else null,
                    cardType = if (it.has("cardType")) it.getInt("cardType") else null,
                    cardNo = it.optString("cardNo").ifEmpty { null },
                    age = if (it.has("age")) it.getInt("age") else null,
                    birthday = it.optString("birthday").ifEmpty { null }
                )
            }
            // return_code is required: without it getInt throws and the method returns null.
            ResultBean(obj.getInt("return_code"), obj.optString("return_msg").ifEmpty { null }, json, data)
        } catch (e: Exception) {
            LogUtil.d("json2ResultBean failed $e")
            null
        }
    }

    fun resultBean2Json(bean: ResultBean): String {
        // JSONObject.put with a null value removes the key, so null fields are left out of the
        // text.
        val obj = JSONObject().put("return_code", bean.resultCode).put("return_msg", bean.resultMsg)
        bean.data?.let {
            obj.put("data", JSONObject().put("uuid", it.uuid).put("packageName", it.packageName)
                .put("verifyStatus", it.verifyStatus).put("oversea", it.oversea).put("cardType", it.cardType)
                .put("cardNo", it.cardNo).put("age", it.age).put("birthday", it.birthday))
        }
        return obj.toString()
    }
}
