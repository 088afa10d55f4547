/*
 * Opens MMKV stores by id and keeps one instance per id, initialising the MMKV root under the app
 * files directory on first use. getDefaultMmkv moves the SharedPreferences file of the same name
 * into that store once, and records the move with a marker key so later calls skip it.
 */
package app.storage

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import com.tencent.mmkv.MMKV

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * mmkv操作抽象
 */
object MmkvHelper {
    // 获取默认存储空间。
    fun getDefaultMmkv(application: Application): MMKV {
        return importSpToMmkv(application, "sp_pandora_ab_status")
    }

    /**
     * 导入指定名字的SharedPreferences到mmkv空间
     *
     */
    fun importSpToMmkv(application: Application, spName: String): MMKV {
        // Imported values and the marker key all go into the sp_pandora_ab_status store, whatever
        // spName is.
        val mmkv = getMmkvById(application, "sp_pandora_ab_status")
        val key = "key_is_import_from_sp__$spName"
        if (!mmkv.getBoolean(key, false)) {
            val sp = application.getSharedPreferences(spName, Context.MODE_PRIVATE)
            // null means reading the prefs failed, and that case is treated like an empty file.
            val isSpEmpty = try {
                val tempMap = sp.all
                tempMap == null || tempMap.isEmpty()
            } catch (e: Throwable) {
                null
            }
            if (isSpEmpty != null && !isSpEmpty) {
                try {
                    mmkv.importFromSharedPreferences(sp)
                } catch (e: Throwable) {
                    return mmkv
                }
                try {
                    // Clearing leaves the values only in MMKV; a failure here is ignored and the
                    // marker is still set.
                    sp.edit().clear().apply()
                } catch (e: Throwable) {
                }
            }
            // Set when the file was empty, unreadable or imported, so it is not checked again; a
            // failed import leaves the prefs and the marker as they were.
            mmkv.putBoolean(key, true)
        }
        return mmkv
    }

    /**
     * @param context 上下文。
     * @param mmapId 指定ID。
     */
    fun getMmkvById(context: Context, mmapId: String): MMKV {
        return openMmkv(context, mmapId, true)
    }

    /**
     * @param context 上下文。
     * @param mmapId 指定ID。用于标识独立空间。
     * @param multiProcess 是否支持多进程。
     */
    fun openMmkv(context: Context, mmapId: String, multiProcess: Boolean): MMKV {
        initMmkvRoot(context)
        // The lookup runs without a lock first; only a miss takes the lock.
        var instance: MMKV? = instances[mmapId]
        if (instance != null) {
            return instance
        }
        // The interned id gives one lock per id string, so different ids do not wait on each
        // other, and the second check stops two threads from creating the same store.
        synchronized(mmapId.intern()) {
            instance = instances[mmapId]
            if (instance != null) {
                return instance as MMKV
            }
            val mode = if (multiProcess) {
                MMKV.MULTI_PROCESS_MODE
            } else {
                MMKV.SINGLE_PROCESS_MODE
            }
            return MMKV.mmkvWithID(mmapId, mode).also {
                instances[mmapId] = it
            }
        }
    }

    /**
     * Keyed by id only, so a store first opened in one mode is returned unchanged to later callers
     * that ask for the other mode.
     */
    private val instances = ConcurrentHashMap<String, MMKV>()

    private var rootDir: String? = null

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private fun initMmkvRoot(context: Context) {
        if (rootDir == null) {
            // 读取MMKV当前根目录，结果不使用
            MMKV.getRootDir()
            if (rootDir == null) {
                synchronized(MmkvHelper::class.java) {
                    if (rootDir == null) {
                        rootDir = MMKV.initialize(context.filesDir.absolutePath + "/mmkv",
                            object : MMKV.LibLoader {
                                override fun loadLibrary(libName: String) {
                                    val nativeLibraryDir: String = context.applicationInfo.nativeLibraryDir
                                    // The native library is loaded from the app's own native
                                    // library directory; for libName mmkv that is libmmkv.so in
                                    // that directory.
                                    val libPath = File(nativeLibraryDir, "lib$libName.so").absolutePath
                                    System.load(libPath)
                                }
                            })
                    }
                }
            }
        }
    }
}
