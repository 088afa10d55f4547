package com.meta.net.cache.impl

import androidx.core.util.Consumer
import app.cache.CacheCodec
import com.meta.android.sdk.common.util.HashUtil
import java.io.File
import java.lang.reflect.Type

/**
 * Request results kept as files under the directory given to initDiskCache, one file per key,
 * encoded by the codec. When the files pass the size limit, the oldest go first. Before
 * initDiskCache nothing is stored and every read answers null.
 */
object DiskCache {

    /** The timeout that means a stored value never expires. */
    private const val NO_TIMEOUT = -233L

    private var codec: CacheCodec<String>? = null
    private var dir: File? = null
    private var maxSize = 0L

    fun setCacheCodec(cacheCodec: CacheCodec<String>) {
        codec = cacheCodec
    }

    /** notifyUnknownErrorTimes is accepted for the callers' sake; this cache reports nothing. */
    fun initDiskCache(diskCacheDir: File, diskCacheSize: Int, @Suppress("UNUSED_PARAMETER") notifyUnknownErrorTimes: Long) {
        diskCacheDir.mkdirs()
        dir = diskCacheDir
        maxSize = diskCacheSize.toLong()
    }

    @Synchronized
    fun <T : Any> writeObjectFile(key: String, data: T) {
        val file = fileOf(key) ?: return
        val text = codec?.encode(data) ?: return
        file.writeText(text)
        trim()
    }

    /** Answers null when nothing is stored, or when the stored value is older than timeoutMillis. */
    @Synchronized
    fun <T> readObjectCache(key: String, type: Type, timeoutMillis: Long, callback: Consumer<T>?) {
        val file = fileOf(key)
        val fresh = file != null && file.exists() &&
            (timeoutMillis == NO_TIMEOUT || System.currentTimeMillis() - file.lastModified() <= timeoutMillis)
        val value: T? = if (fresh) {
            try {
                codec?.decode<T>(file!!.readText(), type)
            } catch (e: Exception) {
                null
            }
        } else null
        callback?.accept(value)
    }

    @Synchronized
    fun clearDiskCache() {
        dir?.listFiles()?.forEach { it.delete() }
    }

    private fun fileOf(key: String): File? {
        val d = dir ?: return null
        val name = HashUtil.MD5.get(key)
        return File(d, name)
    }

    private fun trim() {
        val files = dir?.listFiles()?.sortedBy { it.lastModified() } ?: return
        var total = files.sumOf { it.length() }
        for (file in files) {
            if (total <= maxSize) break
            total -= file.length()
            file.delete()
        }
    }
}
