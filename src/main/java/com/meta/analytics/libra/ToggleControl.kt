package com.meta.analytics.libra

import androidx.annotation.Keep
import app.analytics.TeaParamsManager
import com.meta.p4n.tags.ToggleControlKey
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Remote toggles (the "libra" AB config that TeaParamsManager loads from the Tea SDK). While local
 * config is on (TEAInit's toggles.txt, or the debug helper), a locally set value wins over the
 * remote one.
 */
@Keep
object ToggleControl {

    @ToggleControlKey(desc = "首页引导我的游戏新UI\ntrue：开\nfalse：关", type = "boolean", defValue = "false")
    const val CONTROL_GUIDE_MY_GAME_NEW_UI = "control_guide_my_game_new_ui"

    @ToggleControlKey(desc = "首页引导先引导我的游戏\ntrue：开\nfalse：关", type = "boolean", defValue = "false")
    const val CONTROL_GUIDE_MY_GAME_FIRST = "control_guide_my_game_first"

    @ToggleControlKey(desc = "首页推荐分类点击打开web页\ntrue：web\nfalse：原生详情", type = "boolean", defValue = "false")
    const val CONTROL_CATEGORY_WEB = "control_category_web"

    @Volatile
    private var localConfigEnabled = false

    /**
     * Kept in memory only: TEAInit decides local mode and reloads toggles.txt in every process at
     * start.
     */
    private val localConfigs = ConcurrentHashMap<String, Any>()

    /**
     * Toggles registered through checkRegister, by key, in registration order.
     */
    private val registered = LinkedHashMap<String, ToggleBean>()

    /**
     * The value of the toggle, converted to the type of defValue (Boolean, Int, Long, Float,
     * Double, Short, Byte or String). defValue is returned when the toggle is not set or its value
     * cannot be converted.
     */
    fun <T> getValue(key: String, defValue: T): T {
        if (localConfigEnabled) {
            localConfigs[key]?.let { return convert(it, defValue) }
        }
        val remote = getABConfigs()?.opt(key)
        if (remote == null || remote == JSONObject.NULL) return defValue
        return convert(remote, defValue)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> convert(value: Any, defValue: T): T {
        val text = value.toString().trim()
        val result: Any? = when (defValue) {
            is Boolean -> value as? Boolean ?: text.lowercase().toBooleanStrictOrNull()
            is Int -> (value as? Number)?.toInt() ?: text.toIntOrNull()
            is Long -> (value as? Number)?.toLong() ?: text.toLongOrNull()
            is Float -> (value as? Number)?.toFloat() ?: text.toFloatOrNull()
            is Double -> (value as? Number)?.toDouble() ?: text.toDoubleOrNull()
            is Short -> (value as? Number)?.toShort() ?: text.toShortOrNull()
            is Byte -> (value as? Number)?.toByte() ?: text.toByteOrNull()
            is String -> value.toString()
            else -> value
        }
        return (result ?: defValue) as T
    }

    /**
     * The current AB config from the Tea SDK, or null when there is none.
     */
    fun getABConfigs(): JSONObject? = TeaParamsManager.getAbConfig()

    @JvmStatic
    fun setIsLocalConfig(isLocal: Boolean) {
        localConfigEnabled = isLocal
    }

    @JvmStatic
    fun setLocalConfig(key: String, value: Boolean) {
        localConfigs[key] = value
    }

    @JvmStatic
    fun setLocalConfig(key: String, value: Int) {
        localConfigs[key] = value
    }

    @JvmStatic
    fun setLocalConfig(key: String, value: String) {
        localConfigs[key] = value
    }

    /**
     * Registers a toggle read outside the app's own code (e.g. from a web page) so it is listed by
     * getToggleBeanList. A key already registered keeps its first registration.
     */
    fun checkRegister(key: String, desc: String, defValue: String, type: String) {
        synchronized(registered) {
            if (!registered.containsKey(key)) {
                registered[key] = ToggleBean(key, desc, type, defValue, defValue)
            }
        }
    }

    /**
     * The registered toggles, each with its current value (getValue, the default when unset).
     */
    fun getToggleBeanList(): List<ToggleBean> = synchronized(registered) {
        registered.values.map { it.copy(value = getValue(it.key, it.defValue ?: "")) }
    }

    fun isGuideMyGameNewUi(): Boolean = getValue(CONTROL_GUIDE_MY_GAME_NEW_UI, false)

    fun isGuideMyGameFirst(): Boolean = getValue(CONTROL_GUIDE_MY_GAME_FIRST, false)

    fun isCategoryWeb(): Boolean = getValue(CONTROL_CATEGORY_WEB, false)
}
