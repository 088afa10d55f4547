/*
 * Wraps the Tea SDK for setup, user ID, headers and manual events, and caches its A/B config in
 * the shared MetaTeaParamsEntity. loadTeaAbMetaParams fetches the config JSON each time and hands
 * it to updateTeaParams. That method splits each entry into a val map (abConfig) and a list of
 * vids (libraGroup), but only when shouldUpdateAbConfig sees text that differs from the cached raw
 * copy. getAbConfig and getAbConfigJson go through that same fetch-and-compare on every call.
 */
package app.analytics

import android.content.Context
import android.text.TextUtils
import app.tea.TeaSdkStub
import com.meta.common.utils.ChannelUtil
import com.meta.p4n.trace.L
import com.meta.pojos.MetaTeaParamsEntity
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * 初始化TeaSdk，设置AbConfig参数<br></br>
 * 埋点参数管理
 */
object TeaParamsManager {

    /**
     * 如果 ab_config 发生变化，更新本地缓存的Tea参数
     */
    fun updateTeaParams(data: JSONObject?): MetaTeaParamsEntity {

        // A null input leaves the cache untouched and returns the current entity.
        if (data == null) return MetaTeaParamsEntity
        if (shouldUpdateAbConfig(data)) {

            var index = 0
            val file = JSONObject()
            val array = JSONArray()
            val size = data.length()
            // For example, {"a":{"val":1,"vid":"v1"},"b":2} gives abConfig {"a":1,"b":2} and
            // libraGroup ["v1"]. Non-object values are copied as is and add no vid.
            data.keys().forEach { key ->
                when (val value = data.opt(key)) {
                    is JSONObject -> {
                        file.put(key, value.getVal())
                        if (index < size) {
                            array.put(index, value.getVid())
                            index++
                        }
                    }

                    else -> {
                        file.put(key, value)
                    }
                }
            }
            // The raw input is stored in preAbConfig as the baseline for the next
            // shouldUpdateAbConfig comparison.
            MetaTeaParamsEntity.abConfig = file
            MetaTeaParamsEntity.libraGroup = array
            MetaTeaParamsEntity.preAbConfig = data

        } else {
            L.d("Tea abConfig and libraGroup 是最新版，不更新")
        }
        return MetaTeaParamsEntity
    }

    /**
     * An absent "val" key yields an empty string instead of null.
     */
    fun JSONObject.getVal(): Any {
        return opt("val") ?: ""
    }

    fun JSONObject.getVid(): Any {
        return opt("vid") ?: ""
    }

    /**
     * 设置ABTest的用户唯一ID
     */
    fun setUuid(uid: String) {
        TeaSdkStub.setUserUniqueId(uid)
    }

    /**
     * 初始化TeaSdk
     *
     * @param context
     * @param teaAppId         ： Tea 应用ID
     * @param channel          ： 下载渠道
     * @param disableHeuristic ： 是否关闭启发式模式
     * @param debugMode        ： 是否debug模式
     */
    fun init(
        context: Context,
        teaAppId: String,
        channel: String,
        disableHeuristic: Boolean,
        debugMode: Boolean
    ) {

        TeaSdkStub.initialize(
            context,
            teaAppId,
            channel,
            disableHeuristic,
            debugMode,
            ChannelUtil.isByteDanceChannel()
        )

    }

    /**
     * 是否最新版 Ab SDK
     *
     * @return false:最新版 true:非最新版
     */
    fun isNotLatestAbSdk(): Boolean {
        // This is true whenever the SDK reports itself unavailable, because getAbSdkState then
        // returns 0.
        return getAbSdkState() != 1
    }

    /**
     * 1 为最新版 0 非最新版
     */
    fun getAbSdkState(): Int {
        return if (TeaSdkStub.isAvailable()) 1 else 0
    }

    /**
     * 获取abConfig版本
     */
    fun getAbVersion(): String? {
        return TeaSdkStub.getSsid()
    }

    /**
     * Tea 专属公共参数获取,如：AbConfig, libraGroup 等
     */
    fun loadTeaAbMetaParams(): MetaTeaParamsEntity {

        // Each call queries the SDK again and may rewrite the cached entity.
        val abJson = TeaSdkStub.getAbConfigJson()
        L.d(
            "请求到开关:",
            " getTeaAbMetaParamsObj:",
            abJson,
            "  abConfigVersion:",
            TeaSdkStub.getAbConfigVersion(),
            "  abSdkVersion:",
            TeaSdkStub.getAbSdkVersion()
        )

        return updateTeaParams(abJson)
    }

    /**
     * 获取AbConfig字符串
     */
    fun getAbConfigJson(): String {
        // Returns an empty string when no abConfig has been cached.
        return getAbConfig()?.toString() ?: ""
    }

    /**
     * 获取AbConfig内容
     */
    fun getAbConfig(): JSONObject? {
        return loadTeaAbMetaParams().abConfig
    }

    /**
     * 用于打点Event设置自定义的header字段
     */
    fun addHeaders(header: HashMap<String, Any>) {
        TeaSdkStub.setHeaderInfo(header)
    }

    /**
     * 手动打点Event
     *
     * @param key        ：Event key
     * @param jsonObject : 上传的参数
     */
    fun putConfig(key: String, jsonObject: JSONObject) {
        TeaSdkStub.onEvent(key, jsonObject)
    }

    /**
     * 向TeaAb sdk查询配置，返回传入的默认值
     */
    fun <T> storeValue(key: String, defaultValue: T): T {
        TeaSdkStub.getAbConfig(key, defaultValue)
        return defaultValue
    }

    /**
     * 判断新的abConfig是否需要更新到本地
     */
    fun shouldUpdateAbConfig(jsonSrc: JSONObject): Boolean {

        //非空判断
        val newSrcJsonStr = jsonSrc.toString()
        // An empty serialisation means there is nothing to store.
        if (TextUtils.isEmpty(newSrcJsonStr)) return false
        //去空格后判断是否为空Json
        val newJsonStrZip = newSrcJsonStr.replace(" ", "")
        // All spaces are stripped first, so "{ }" counts as empty and gets no update.
        if (isEmptyJson(newJsonStrZip)) return false

        // With no previous baseline the update is always accepted (see the final return).
        val preSrcJson = MetaTeaParamsEntity.preAbConfig
        if (preSrcJson != null) {
            //非空判断
            val preSrcJsonStr = preSrcJson.toString()
            if (TextUtils.isEmpty(preSrcJsonStr)) return false
            //去空格后判断是否为空Json
            val preJsonStrZip = preSrcJsonStr.replace(" ", "")
            // A previous config that was empty is always replaced by a non-empty new one.
            if (isEmptyJson(preJsonStrZip)) return true

            // A change is judged by the stripped text; identical text skips the update.
            return newJsonStrZip != preJsonStrZip
        }

        return true
    }

    //判断字符串是否为空Json
    fun isEmptyJson(jsonStr: String): Boolean {
        // Only the exact stripped text "{}" or "[]" counts as empty. Whitespace other than spaces
        // is not removed.
        return jsonStr == "{}" || jsonStr == "[]"
    }
}
