/*
 * Gathers the cache folder paths and the time of the last cache clear, which is stored in the
 * default MMKV store.
 */
package app.storage.cache

import android.os.Environment
import app.base.storage.AppDirs
import com.meta.common.mmkv.MMKVManager
import com.meta.config.LibBuildConfig
import com.tencent.mmkv.MMKV

object CacheStore {

    /**
     * Fetched once, when the object is first used; lastClearTime reads 0 until it is first set.
     */
    private val kv: MMKV = MMKVManager.getDefaultMMKV()

    // 内置缓存文件夹
    val cacheDir = AppDirs.instance.cacheDir()

    // 外置缓存文件夹
    val externalDataDir = Environment.getExternalStorageDirectory().toString() +
            "/Android/data/${LibBuildConfig.APPLICATION_ID}/files"

    // 最后一次清除时间
    var lastClearTime: Long
        get() = kv.getLong("key_last_clear_cache", 0)
        set(value) { kv.putLong("key_last_clear_cache", value) }

}
