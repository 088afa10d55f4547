/*
 * Stores a string-to-string map as Gson JSON under one MetaKV key and reads it back.
 */
package com.meta.web.constant

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.common.mmkv.MetaKV

object WebKV {
    val gson by lazy { Gson() }

    private const val KEY_XIAN_WAN_APK = "key_xian_wan_apk"

    fun getXianWanApkMap(): HashMap<String, String> {
        val json = MetaKV.getString(KEY_XIAN_WAN_APK, null)
        if(json != null) {
            // A missing key or unparsable JSON both give an empty map instead of an exception.
            return try {
                gson.fromJson(json, object: TypeToken<HashMap<String, String>>() {}.type)
            } catch (e: Exception) {
                hashMapOf()
            }
        }
        return hashMapOf()
    }

    /**
     * Replaces the whole stored JSON, so entries not in the map are lost.
     */
    fun setXianWanApkMap(map: HashMap<String, String>) {
        val json = gson.toJson(map)
        MetaKV.putString(KEY_XIAN_WAN_APK, json)
    }
}
