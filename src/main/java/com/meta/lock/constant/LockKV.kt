package com.meta.lock.constant

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.common.mmkv.MMKVManager

/**
 * 底栏锁区的本地缓存：是否锁区，以及解锁后展示的底栏 tab id。LockController 在每次锁请求结束后按
 * 底栏锁（LockUtil.KEY_LOCK_BOTTOM_TABS）的记录写入。
 */
object LockKV {

    private const val KEY_IS_LOCK = "key_lock_kv_is_lock"
    private const val KEY_TAB_LIST = "key_lock_kv_tab_list"

    private val gson: Gson by lazy { Gson() }

    /**
     * True until the bottom-tabs lock has been hit once, as nothing is stored before that.
     */
    @get:JvmName("isLockValue")
    var isLock: Boolean
        get() = MMKVManager.getLockMMKV().getBoolean(KEY_IS_LOCK, true)
        set(value) {
            MMKVManager.getLockMMKV().putBoolean(KEY_IS_LOCK, value)
        }

    fun isLock(): Boolean = isLock

    /**
     * Bottom tab ids, e.g. [1, 2, 10]; empty while nothing is stored or the stored text fails to
     * parse.
     */
    @get:JvmName("tabList")
    var tabList: List<Int>
        get() {
            val json = MMKVManager.getLockMMKV().getString(KEY_TAB_LIST, "")
            if (json.isNullOrEmpty()) return emptyList()
            return try {
                gson.fromJson<List<Int>>(json, object : TypeToken<List<Int>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        set(value) {
            MMKVManager.getLockMMKV().putString(KEY_TAB_LIST, gson.toJson(value))
        }

    fun getTabList(): List<Int> = tabList
}
