/*
 * Wraps MetaKV reads and writes for download progress, longs, strings and string maps. The percent
 * and game-timestamp helpers build their keys from a name or game id, so any reader must rebuild
 * the same key shape.
 */
package app.analytics.download

import com.meta.common.mmkv.MetaKV

/**
 * 下载进度等数据在 MetaKV 中的读写入口。
 */
object DownloadProgressStore {

    fun getDownloadPercent(keyName: String): Float = MetaKV.getFloat("${keyName}_download_percent")

    fun setDownloadPercent(keyName: String, percent: Float) {
        MetaKV.putFloat("${keyName}_download_percent", percent)
    }

    /**
     * For keyName "a" the key is "aupdate_download_percent", so it never shares a value with
     * getDownloadPercent's "a_download_percent".
     */
    fun getUpdateDownloadPercent(keyName: String): Float = MetaKV.getFloat("${keyName}update_download_percent")

    fun setUpdateDownloadPercent(keyName: String, percent: Float) {
        MetaKV.putFloat("${keyName}update_download_percent", percent)
    }

    fun setLong(key: String, value: Long) {
        MetaKV.putLong(key, value)
    }

    /**
     * Unset keys read as 0.
     */
    fun getLong(key: String): Long = MetaKV.getLong(key, 0L)

    fun setGameTimestamp(
        gid: String,
        map: HashMap<String, String>?,
    ) {
        MetaKV.putMap("download_game_timestamp_$gid", map)
    }

    fun setStringMap(
        key: String,
        map: HashMap<String, String>,
    ) {
        MetaKV.putMap(key, map)
    }

    fun setString(key: String, value: String) {
        MetaKV.putString(key, value)
    }

    fun getStringMap(key: String): HashMap<String, String>? {
        return MetaKV.getMap(key, null)
    }

}
