/*
 * Wraps one lazily obtained MMKV store with typed getters and setters that skip blank keys and
 * return the caller's default instead. Maps are kept as Gson JSON text and lists as strings joined
 * by a divider, both through putString and getString. Null collections are therefore stored as an
 * empty string and read back as the default.
 */
package com.meta.common.mmkv

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

object MetaKV {
    val mmkv: MMKV by lazy { MMKVManager.getTorteRioMMKV() }
    /**
     * instance and DEFAULT both hand back this same object.
     */
    @JvmField val instance = this
    val DEFAULT get() = this

    fun putBoolean(key: String?, value: Boolean) {
        if (key.isNullOrEmpty()) return
        mmkv.encode(key, value)
    }

    fun remove(key: String?) {
        if (key != null) {
            mmkv.remove(key)
        }
    }

    fun putString(key: String?, value: String?) {
        if (key.isNullOrEmpty()) return
        // A null value is saved as an empty string, which getMap and getList treat as absent.
        mmkv.encode(key, value ?: "")
    }

    fun getString(key: String?, default: String? = ""): String? {
        return if (key.isNullOrEmpty()) default else mmkv.decodeString(key, default)
    }

    /**
     * Unlike putString and putBoolean, only a null key is skipped here; an empty key is passed to
     * MMKV.
     */
    fun putLong(key: String?, value: Long) {
        if (key != null) {
            mmkv.encode(key, value)
        }
    }

    fun getInt(key: String?, default: Int = 0): Int {
        return if (key.isNullOrEmpty()) default else mmkv.decodeInt(key, default)
    }

    fun putInt(key: String?, value: Int) {
        if (key != null) {
            mmkv.encode(key, value)
        }
    }

    fun getLong(key: String?, default: Long): Long {
        return if (key.isNullOrEmpty()) default else mmkv.decodeLong(key, default)
    }

    fun putFloat(key: String?, value: Float) {
        if (key != null) {
            mmkv.encode(key, value)
        }
    }

    fun putMap(key: String?, map: HashMap<String, String>?) {
        if (map != null) {
            putString(key, Gson().toJson(map))
        }else{
            putString(key, "")
        }
    }

    fun getFloat(key: String?, default: Float = 0f): Float {
        return if (key.isNullOrEmpty()) default else mmkv.decodeFloat(key, default)
    }

    fun getBoolean(key: String?, default: Boolean = false): Boolean {
        return if (key.isNullOrEmpty()) default else mmkv.decodeBool(key, default)
    }

    fun putList(key: String?, list: List<String>?) {
        if (list != null) {
            val sb = StringBuilder()
            for (index in list.indices) {
                sb.append(list[index])
                if (index != list.size - 1) {
                    val divider = "######"
                    sb.append(divider)
                }
            }
            putString(key, sb.toString())
        } else {
            putString(key, "")
        }
    }

    fun getMap(key: String?, default: HashMap<String, String>?): HashMap<String, String>? {
        val value = getString(key, "")
        if (value.isNullOrEmpty()) return default
        var map =HashMap<String, String>()
        try {
            map = Gson().fromJson(value, object : TypeToken<HashMap<String, String>>() {}.type)
        }catch (e: JsonSyntaxException){
            e.printStackTrace()
        }
        return map
    }

    fun getList(key: String?, default: List<String>?): List<String>? {
        val value = getString(key)
        if (value.isNullOrEmpty()) return default
        val divider = "######"
        // Reverses putList: ["a","b"] was stored as a######b and splits back into ["a","b"]; an
        // empty list was stored as an empty string and comes back as the default.
        val array = value.split(divider)
        return ArrayList(array)
    }
}
