package com.app.push.token

import com.meta.common.mmkv.MMKVManager

/**
 * The push token as "type,clientId", kept in the default MMKV.
 */
object PushTokenStore {
    private const val KEY_PUSH_TOKEN = "key_push_token"

    fun getToken(): String? = MMKVManager.getDefaultMMKV().getString(KEY_PUSH_TOKEN, null)

    fun saveToken(token: String) {
        MMKVManager.getDefaultMMKV().putString(KEY_PUSH_TOKEN, token)
    }
}
