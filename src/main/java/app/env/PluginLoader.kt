/*
 * Keeps the applied plugin state on disk: a timestamp stored in currFile names a directory whose
 * details file lists the host apk, the plugin apk and the so libs, each with path, size and hash.
 * saveCurr writes both files once checkReady passes. restoreCurr reads them back, rebuilding
 * FileInfo objects whose constructors register themselves into hostApk, pluginApk or soLibs, then
 * verifies every file and wipes the state on any failure. loadDex then clears profile and oat
 * output beside the plugin apk, builds a new class loader for it and hands both loaders to
 * DexUtils.mergePathList.
 */
package app.env

import android.os.Build
import com.meta.loader.constant.HotfixEvent
import com.meta.loader.ensureDir
import com.meta.loader.listFiles
import com.meta.loader.newLogger
import com.meta.loader.readJson
import com.meta.loader.readText
import com.meta.loader.simpleHash
import com.meta.loader.touchFile
import com.meta.loader.writeText
import dalvik.system.BaseDexClassLoader
import dalvik.system.DelegateLastClassLoader
import dalvik.system.DexClassLoader
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * current plugin (cur-p-i) represents the current plugin information.
 * using [timestamp], [hostApk], [pluginApk], [soLibs] to hold applied context
 */
class PluginLoader(private val moduleRoot: File) {
    companion object {
        private val logger = newLogger("cur-p-i")
    }

    /**
     * the timestamp, also the name of the directory holding the file details
     */
    @Volatile
    var timestamp = 0L
        /**
         * Only this class sets it, through restoreCurr, readTimestamp or the failure reset; 0
         * means no state, which checkReady rejects.
         */
        private set

    /**
     * host apk
     */
    var hostApk: FileInfo? = null

    /**
     * plugin apk
     */
    var pluginApk: FileInfo? = null

    /**
     * so libs
     */
    val soLibs = ConcurrentHashMap<String, FileInfo>()

    /**
     * curr-info, holds the timestamp
     */
    val currFile = File(moduleRoot, "c2r")

    /**
     * restore current information
     */
    fun restoreCurr(): Boolean {
        // The timestamp is read first because the details file lives in the directory named after
        // it; any exception, including a missing key or a failed verification, falls through to
        // the reset below.
        try {
            if (currFile.length() == 0L) {
                throw Exception("curr size is 0: $currFile")
            }
            timestamp = readJson(currFile).getLong("timestamp")

            val infoFile = getChildFile("i2o")
            // loadInfo reports failure by returning false, so that is turned into an exception to
            // reach the same reset path.
            val loaded = loadInfo(infoFile)
            if (!loaded) throw Exception("load failed")
            return true
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // clearCurr runs before timestamp is zeroed, so it deletes the directory of the timestamp
        // just read (1700 removes moduleRoot/1700) together with currFile; the fields are then
        // emptied so checkReady rejects this state.
        clearCurr()
        timestamp = 0L
        soLibs.clear()
        pluginApk = null
        hostApk = null
        return false
    }

    fun getTimestampDir(): File {
        // The name is the decimal timestamp, so 1700 maps to moduleRoot/1700 and 0 to
        // moduleRoot/0; ensureDir is applied on every lookup.
        val timestampDir = File(moduleRoot, timestamp.toString())
        timestampDir.ensureDir()
        return timestampDir
    }

    /**
     * Returns a fresh queue holding only the so lib files; hostApk and pluginApk are not included.
     */
    fun getAllFiles(): ConcurrentLinkedQueue<File> {
        val allFiles = ConcurrentLinkedQueue<File>()
        for (info in soLibs.values) {
            allFiles.add(info.file)
        }
        return allFiles
    }

    fun getPluginFile(): File {
        // Throws NullPointerException when no plugin apk has been registered, so loadDex fails
        // before any loader work.
        return pluginApk!!.file
    }

    fun readTimestamp(timestampFile: File) {
        // A read or parse failure sets Long.MAX_VALUE instead of throwing, so the result is never
        // 0 and passes checkReady's zero test.
        timestamp = try {
            JSONObject(readText(timestampFile)).getLong("timestamp")
        } catch (e: Throwable) {
            Long.MAX_VALUE
        }
    }

    fun clearCurr() {
        // After this, currFile is gone, so the next restoreCurr sees length 0 and fails at its
        // first check.
        logger.i("clear curr:", getTimestampDir())
        getTimestampDir().deleteRecursively()
        currFile.delete()
    }

    fun buildFileInfo(file: File): FileInfo {
        // Constructing the FileInfo registers it in hostApk, pluginApk or soLibs by name, so this
        // call also changes the loader's state and throws for names ending in neither .apk nor
        // .so.
        return FileInfo(
            name = file.name,
            path = file.canonicalPath,
            size = file.length(),
            hash = file.simpleHash()
        )
    }

    /**
     * get child file of the timestamp directory
     */
    fun getChildFile(name: String): File {
        // touchFile is applied before returning, so callers get the path even when nothing was
        // written yet; loadInfo's zero-length check covers that case.
        val childFile = File(getTimestampDir(), name)
        childFile.touchFile()
        return childFile
    }

    /**
     * @return true if load success
     */
    fun loadInfo(infoFile: File): Boolean {
        try {
            if (infoFile.length() == 0L) {
                throw Exception("info size is 0: $infoFile")
            }
            val infoMap = readJson(infoFile)
            val fileInfos = infoMap.getJSONArray("files")
            val count = fileInfos.length()
            // Each entry needs name, path, size and hash, otherwise getString or getLong throws
            // and the whole load returns false.
            for (i in 0 until count) {
                val fileInfo = fileInfos.getJSONObject(i)
                val name = fileInfo.getString("name")
                val path = fileInfo.getString("path")
                val size = fileInfo.getLong("size")
                val hash = fileInfo.getString("hash")
                // The object is not kept here: its init block files it into hostApk, pluginApk or
                // soLibs, and an entry with any other extension aborts the load.
                FileInfo(
                    name = name,
                    path = path,
                    size = size,
                    hash = hash
                )
            }
            // Runs only after all entries are registered; if the host or plugin entry was absent,
            // the !! inside throws and the load returns false.
            verifyAll()
            return true
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    fun verifyAll() {
        hostApk!!.verify()
        pluginApk!!.verify()
        for (info in soLibs.values) {
            info.verify()
        }
    }

    /**
     * save file info
     */
    fun saveCurr(): Boolean {
        // write manifest current
        try {
            // Throws before anything is written when the timestamp is 0 or either apk is missing;
            // the catch below turns that into false.
            checkReady()

            // run is inline, so return false inside exits saveCurr itself; currFile is written
            // before the details file in the timestamp directory.
            run {
                // write the main part
                val infoMap = JSONObject()
                infoMap.put("timestamp", timestamp)
                val infoContext = infoMap.toString()
                val infoFile = currFile
                val success = writeText(infoContext, infoFile)
                if (!success) return false
            }
            run {
                // write the info details
                val infoMap = JSONObject()
                val fileInfos = JSONArray()
                for (info in soLibs.values) {
                    val map = info.toJson()
                    fileInfos.put(map)
                }
                // Array order does not matter on load, because each entry is routed by its name.
                fileInfos.put(hostApk!!.toJson())
                fileInfos.put(pluginApk!!.toJson())
                infoMap.put("files", fileInfos)
                val infoContext = infoMap.toString()
                val infoFile = getChildFile("i2o")
                val success = writeText(infoContext, infoFile)
                if (!success) return false
            }
            return true
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return false
    }

    fun loadDex(): Boolean {
        println("load dex $currFile")
        val pluginFile = getPluginFile()

        // Profile files and stale oat output beside the plugin apk are cleared before a new loader
        // opens it.
        DexUtils.deleteProfFiles(pluginFile)
        deleteStaleOat(pluginFile)

        // opt sits next to the plugin apk and is passed as the optimized directory only on the
        // DexClassLoader path below API 27.
        val optFile = File(pluginFile.parent, "opt")
        val done = optFile.ensureDir()
        if (!done) throw IOException("mkdirs for $optFile failed")
        //创建新的ClassLoader,API 27 及以上使用 DelegateLastClassLoader
        val hostLoader = HostContext.context.classLoader as BaseDexClassLoader
        var newLoader : BaseDexClassLoader
        // On API 27 and above DelegateLastClassLoader searches the plugin apk before its parent;
        // both branches take the host loader's parent, not the host loader, as parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            println("load dex "+"加载了新loader")
            newLoader = DelegateLastClassLoader(pluginFile.canonicalPath,hostLoader.parent)
        } else {
            newLoader = DexClassLoader(
                pluginFile.canonicalPath,
                optFile.canonicalPath,
                null,
                hostLoader.parent
            )
        }

        // The result is whatever DexUtils.mergePathList reports for the two loaders.
        return DexUtils.mergePathList(hostLoader, newLoader)
    }

    /**
     * Throws a plain Exception naming the first missing piece; saveCurr relies on it to refuse
     * incomplete state.
     */
    fun checkReady() {
        if (timestamp == 0L) throw Exception("timestamp is 0")
        if (hostApk == null) throw Exception("host apk is null")
        if (pluginApk == null) throw Exception("plugin apk is null")
    }

    /**
     * 清理插件所在目录下 oat 目录中的文件:
     * API 27 及以上发现 .art 文件时上报事件,并删除 oat 目录下的全部文件,.art 文件最后删除
     */
    fun deleteStaleOat(pluginFile: File) {
        // artFile is only read when hasArtFile is set, by which point it holds a real listed
        // entry.
        var hasArtFile = false
        var artFile = File("")
        val oatDir = File(pluginFile.parent, "oat")
        val odexFiles = listFiles(oatDir).toMutableList()
        //找出 .art 文件
        for (ft in odexFiles) {
            println("jdoe_delete_oat$ft")
            if (ft.isFile()) {
                if (ft.getAbsolutePath().endsWith(".art")) {
                    // Below API 27 .art files are ignored, so nothing is deleted there; an event
                    // is sent for each .art file found and artFile keeps the last one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        hasArtFile = true
                        HotfixEvent.sendByQueue(HotfixEvent.EVENT_HOTFIX_OAT_HAPPEN.builder())
                        artFile = ft
                    }
                }
            }
        }
        //全部删除,.art 文件放到最后
        if (hasArtFile) {
            odexFiles.remove(artFile)
            odexFiles.add(artFile)
            for (ft in odexFiles) {
                val delete_success = ft.delete()
                println("jdoe_delete_oat$ft success $delete_success")
            }
        }
    }

    /**
     * Inner, so init can write into the enclosing loader's fields; creating one is how a file
     * joins the state.
     */
    inner class FileInfo(
        val name: String,
        val path: String,
        val size: Long,
        val hash: String
    ) {
        val file = File(path)

        init {
            if (name.endsWith(".apk")) {
                // Only the exact name p4n.apk becomes the plugin; any other .apk overwrites
                // hostApk, so the last one constructed wins.
                if (name == "p4n.apk") {
                    pluginApk = this
                } else {
                    hostApk = this
                }
            } else if (name.endsWith(".so")) {
                // Keyed by file name, so a second lib with the same name replaces the first.
                soLibs[name] = this
            } else {
                throw Exception("unknown type of file $name(size:$size) : $path")
            }
        }

        /**
         * Uses the same four keys loadInfo reads, so a saved entry round-trips into a FileInfo
         * with the same fields.
         */
        fun toJson(): JSONObject {
            val map = JSONObject()
            map.put("name", name)
            map.put("path", path)
            map.put("size", size)
            map.put("hash", hash)
            return map
        }

        fun verify() {
            // Size is checked first; simpleHash only runs when sizes match. A missing file has
            // length 0 and fails unless the recorded size was 0.
            val fileSize = file.length()
            if (fileSize != size) {
                throw Exception("file size not equals $fileSize:$size")
            }
            val fileHash = file.simpleHash()
            if (fileHash != hash) {
                throw Exception("file simple hash not equals $fileHash:$hash")
            }
        }
    }
}
