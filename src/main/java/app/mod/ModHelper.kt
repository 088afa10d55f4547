/*
 * Keeps a set of mod files under the app's files directory in step with either a bundled asset or
 * a remote list. Construction fixes the mods directory and a per-version apk path. copyAssetsMods
 * seeds both from assets, and requestModList fetches the remote list as JSON. handleModJson fills
 * in each mod's local path, compares the resulting JSON with the copy in ModStore, and downloads
 * only when they differ. The JSON is stored after a successful file write, so isReady, which needs
 * stored JSON plus the expected file count in the version directory, follows what reached disk.
 */
package app.mod

import android.content.Context
import android.text.TextUtils
import mod.api.ModApiHolder
import app.mod.events.ModEvents
import app.mod.events.ModStore
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.utils.FileHelper
import com.meta.config.LibBuildConfig
import com.meta.modfunc.ModManagerDelegate
import com.meta.modfunc.bean.ModBean
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.SimpleCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class ModHelper {
    /**
     * Root of mod storage, filesDir/mods; per-version files sit in a subdirectory named by
     * META_VERSION_CODE.
     */
    private var mModDir: String

    /**
     * Location of the asset-copied apk inside the version directory; it is deleted once a
     * downloaded mod has been written.
     */
    private var mModApkPath: String

    companion object {

        /**
         * Read once when the companion is initialised; if it is null, the string templates below
         * render it as the text "null".
         */
        private val mContext: Context? = LibApp.context

        /**
         * Expected file count for isReady; it is never reassigned in this class and matches the
         * single apk copied from assets.
         */
        private var mModCount = 1

        fun create(): ModHelper {
            return ModHelper()
        }

    }

    init {
        L.d(ModManagerDelegate.TAG, "init ModHelper")
        mModApkPath = "${mContext?.filesDir}${File.separator}${ModConfig.modsDirName}${File.separator}${LibBuildConfig.META_VERSION_CODE}${File.separator}${ModConfig.modApkName}"
        mModDir = "${mContext?.filesDir}${File.separator}${ModConfig.modsDirName}"
        FileHelper.preDir(File(mModDir))

    }

    fun isReady(): Boolean {
        // True only when JSON is stored and the version directory holds exactly mModCount files,
        // so an extra file also makes it false.
        return hasStoredJson() && matchesModFileCount(mModCount)
    }

    /**
     * 获取本asset下的mods
     * @return 解析后的mods数据对象
     */
    @Throws(Exception::class)
    fun readAssetMods(): Array<ModBean> {
        //获取asset下的mods
        val modStream = mContext?.assets?.open(ModConfig.modJsonPath)
        //读取到asset下的mods
        val modStreamInfo = FileHelper.readString(modStream)

        //解析mods
        val modBeans = Gson().fromJson(modStreamInfo, Array<ModBean>::class.java)
        // Only the first entry gets the local apk path because one apk is copied; an empty array
        // throws here, and copyAssetsMods catches it.
        modBeans[0].modPath = mModApkPath
        return modBeans
    }

    fun matchesModFileCount(count: Int): Boolean {
        try {
            // Counts only regular files directly inside filesDir/mods/<version code>;
            // subdirectories are ignored.
            val dir = File("$mModDir/${LibBuildConfig.META_VERSION_CODE}")
            // 文件要存在
            var fileSum = 0
            if (FileHelper.isFileExists(dir)) {
                val all = dir.listFiles()
                all.forEach {
                    if (it.isFile) {
                        // 是文件数加一
                        fileSum++
                    }
                }
            } else {
                // A missing directory is reported as a mismatch even when count is zero.
                return false
            }
            // Exact match: with count 2, three files in the directory also give false.
            return fileSum == count

        } catch (e: Exception) {
            // Any error while listing, such as a null listFiles result, is reported as false.
            e.printStackTrace()
            return false
        }
    }

    fun hasStoredJson(): Boolean {
        return !TextUtils.isEmpty(ModStore.instance.modJson)
    }

    /**
     * 当前mods文件夹中的文件数是否不少于设定的最小mods数量[ModConfig.minModCount]
     */
    fun hasEnoughModFiles(): Boolean {
        return try {
            val dir = File("$mModDir/${LibBuildConfig.META_VERSION_CODE}")
            val isFileExists = FileHelper.isFileExists(dir)
            if (isFileExists) {
                val children = dir.listFiles()
                var fileNum = 0
                children.forEach {
                    if (it.isFile) {
                        ++fileNum
                    }
                }
                // A lower bound, unlike matchesModFileCount: with minModCount 1, two files pass.
                fileNum >= ModConfig.minModCount
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 解析mods json
     */
    fun parseModBeans(string: String?): Array<ModBean>? {
        // Gson returns null for null or empty input, hence the nullable result; malformed JSON
        // throws.
        return Gson().fromJson(string, Array<ModBean>::class.java)
    }

    /**
     * 1. 拷贝至指定目录
     * 2. 保存mods json数据
     */
    fun copyAssetsMods() {
        try {
            if (TextUtils.isEmpty(mModDir)) {
                mModDir =
                    "${mContext?.filesDir}${File.separator}${ModConfig.modsDirName}"
                FileHelper.preDir(File(mModDir))
            }

            //获取本地mods的地址，先删除
            val modsDir = File(mModDir)
            // Emptied before the copy so that leftover files do not count toward the exact file
            // count isReady checks.
            FileHelper.deleteAllInDir(modsDir)
            FileHelper.preDir(modsDir)

            //获取asset下的mods
            val modStream = mContext?.assets?.open(ModConfig.modDirName)

            L.d(ModManagerDelegate.TAG, "copyAssetsMods modStream:${modStream}, mModApkPath:${mModApkPath}")
            //将asset下mods写到指定目录
            ModFileUtil.writeModFile(modStream, mModApkPath)

            //获取asset下的mods
            val mods = readAssetMods()
            // The asset list, with its first path rewritten, becomes the stored JSON that later
            // remote lists are compared against.
            val value = Gson().toJson(mods)
            L.d(ModManagerDelegate.TAG, "copyAssetsMods $value")

            ModStore.instance.saveModJson(value)

            Analytics.kind(ModEvents.instance.loadAssetsModSuccess).send()
        } catch (e: Exception) {
            L.d(ModManagerDelegate.TAG, "copyAssetsMods exception $e")
            e.printStackTrace()

            // A failure in any earlier step skips saving the JSON and sends the failure event with
            // the exception text.
            Analytics.kind(ModEvents.instance.loadAssetsModFailed)
                .put("write_assets_mods_error_msg", e.toString())
                .send()
        }
    }

    fun requestModList(callback: SimpleCallback<String>?) {
        val httpUrl = LibBuildConfig.BASE_MODS_URL + ModConfig.checkPath
        HttpRequest.create(ModApiHolder.getModApi().requestMods(httpUrl))
            .call(object : OnRequestCallback<List<Any>>() {

                override fun onSuccess(modList: List<Any>?) {
                    // Without a callback the result is dropped.
                    callback ?: return
                    // An empty list and a null body both become failures, with messages that tell
                    // the two apart.
                    if (modList.isNullOrEmpty()) {
                        if(modList != null){
                            callback.onFailed(
                                HttpBaseException(Throwable("http isn't success:${modList}"))
                            )
                        } else {
                            callback.onFailed(HttpBaseException(Throwable("http isn't success:null")))
                        }
                        return
                    }
                    serializeAndReply(modList, callback)
                }

                override fun onFailed(error: HttpBaseException) {
                    callback?.let { reportError(error, it) }
                }
            })
    }

    private fun serializeAndReply(modList: Any, callback: SimpleCallback<String>) {
        try {
            val newRemoteStore = Gson().toJson(modList)
            callback.onSuccess(newRemoteStore)
        } catch (e: Exception) {
            e.printStackTrace()
            // A serialisation error becomes a callback failure and is not thrown back into the
            // request callback.
            callback.onFailed(
                HttpBaseException(Throwable("toJson error:${describeThrowable(e)}"))
            )
        }
    }

    private fun reportError(
        e: HttpBaseException,
        callback: SimpleCallback<String>
    ) {
        // Without a cause, only the library's own error message is passed on.
        if (e.cause == null) {
            callback.onFailed(HttpBaseException(Throwable(e.errorMsg)))
            return
        }
        // The cause's type is put in front of the message so that HTTP status errors, timeouts and
        // refused connections can be told apart; other causes are appended after errorMsg.
        when (val cause = e.cause) {
            is HttpException ->
                callback.onFailed(HttpBaseException(Throwable("HttpException:${describeThrowable(cause)}")))

            is TimeoutException ->
                callback.onFailed(HttpBaseException(Throwable("TimeoutException:${describeThrowable(cause)}")))

            is SocketTimeoutException ->
                callback.onFailed(HttpBaseException(Throwable("SocketTimeoutException:${describeThrowable(cause)}")))

            is ConnectException ->
                callback.onFailed(HttpBaseException(Throwable("ConnectException:${describeThrowable(cause)}")))

            else -> callback.onFailed(HttpBaseException(Throwable("${e.errorMsg}   ${describeThrowable(cause)}")))
        }
    }

    /**
     * Gives an empty string for null, so message building works for any error.
     */
    private fun describeThrowable(error: Throwable?): String = error?.toString().orEmpty()

    fun saveModSig(sig: String) {
        ModStore.instance.saveModSig(sig)
    }

    /**
     * 处理json
     */
    fun handleModJson(json: String?) {
        try {
            val mods = parseModBeans(json)

            // Null or empty input changes nothing; parse errors are caught below and reported.
            if (mods.isNullOrEmpty()) {
                return
            }
            // Several entries go through the exact-count check and one request per mod; a single
            // entry goes through the path that also saves its signature.
            if (mods.size > 1) {
                handleMultipleMods(mods)
            } else {
                handleSingleMod(mods)
            }

        } catch (e: Throwable) {
            // Catches Throwable, so a failure in either handler, including path building or saving
            // the signature, is reported instead of propagating.
            Analytics.kind(ModEvents.instance.loadNetModParseFailed)
                .put("update_mod_error_message", describeThrowable(e)).send()
            e.printStackTrace()
        }
    }

    fun downloadAll(modList: Array<ModBean>, realNewJson: String) {
        // Starts one request per mod with no ordering between them; each successful write saves
        // the full list JSON, while the file count used by isReady reflects how many files
        // actually arrived.
        modList.forEach { modBean ->
            HttpRequest.create(ModApiHolder.getModApi().downLoadMods(modBean.modUrl))
                .call(object : OnRequestCallback<ResponseBody>() {

                    override fun onSuccess(body: ResponseBody?) {
                        val inputStream = body?.byteStream()

                        // Entries without a modPath are skipped, and a failed write leaves the
                        // stored JSON unchanged.
                        if (!TextUtils.isEmpty(modBean.modPath)) {
                            if (inputStream != null && FileHelper.writeFileFromISWithZip(File(modBean.modPath), inputStream)) {
                                FileHelper.deleteFile(File(mModApkPath))

                                ModStore.instance.saveModJson(realNewJson)

                                Analytics.kind(ModEvents.instance.loadNetModParseSuccess).send()
                            }
                        }
                    }


                    override fun onFailed(e: HttpBaseException?) {
                        // Download failures are only reported; stored JSON and files stay as they
                        // were.
                        Analytics.kind(ModEvents.instance.loadNetModParseFailed)
                            .put("downLoad_mod_error_message", describeThrowable(e?.cause)).send()
                    }

                })
        }
    }

    private fun downloadMod(modBean: ModBean, realNewJson: String) {
        HttpRequest.create(ModApiHolder.getModApi().downLoadMods(modBean.modUrl))
            .call(object : OnRequestCallback<ResponseBody>() {

                override fun onSuccess(body: ResponseBody?) {
                    val inputStream = body?.byteStream()

                    // A null body leaves files and stored JSON unchanged.
                    if (inputStream != null) {
                        // 成功写文件后保存json数据
                        if (FileHelper.writeFileFromISWithZip(File(modBean.modPath), inputStream)) {
                            //保存json数据，如果zip文件没完成, 此步骤会被跳过
                            ModStore.instance.saveModJson(realNewJson)
                            FileHelper.deleteFile(File(mModApkPath))
                            Analytics.kind(ModEvents.instance.loadNetModParseSuccess).send()
                        } else {
                            // When the write fails and the stored state no longer passes isReady,
                            // the bundled asset is copied back as a fallback.
                            if (!isReady()) {
                                copyAssetsMods()
                            }
                        }
                    }

                }


                override fun onFailed(error: HttpBaseException) {
                    // Failures without a cause are not reported.
                    if (error.cause != null) {
                        Analytics.kind(ModEvents.instance.loadNetModParseFailed)
                            .put("downLoad_mod_error_message", describeThrowable(error.cause)).send()
                    }
                }

            })
    }

    /**
     * 根据远端json生成对应zip或apk的路径，并写入json中
     */
    fun handleSingleMod(modList: Array<ModBean>) {
        // Compared after the path is filled in, so an unchanged server entry produces the same
        // JSON that was stored before.
        val savedJson = ModStore.instance.modJson
        val modBean = modList[0]
        val modUrl = modBean.modUrl
        val modPath = buildModPath(modUrl)
        modBean.modPath = modPath

        val realNewJson = Gson().toJson(modList)

        L.d(ModManagerDelegate.TAG, "handleSingleModData realNewJson ：$realNewJson    originFileString:$savedJson")
        // 检查文件是否存在、网路是否命令不同
        if (TextUtils.equals(savedJson, realNewJson) && File(modPath).exists()) {
            Analytics.kind(ModEvents.instance.hasLatestMod).send()
            return
        }
        // The download completes asynchronously, so the signature is saved before the file and
        // JSON are written.
        downloadMod(modBean, realNewJson)
        // 处理mod签名
        val modSig = modBean.modSig
        saveModSig(modSig)
    }

    /**
     * 处理多个mod
     */
    fun handleMultipleMods(modList: Array<ModBean>) {
        // 更新mod文件路径至数据中
        modList.forEach { mod ->
            val url = mod.modUrl
            // Paths are set on the beans before serialising, so the compared and stored JSON both
            // carry local paths.
            val modPath = buildModPath(url)
            mod.modPath = modPath
        }
        val realNewJson = Gson().toJson(modList)
        // Both the JSON and the exact file count must match; one missing file causes every mod to
        // be downloaded again.
        if (TextUtils.equals(ModStore.instance.modJson, realNewJson) &&
            matchesModFileCount(modList.size)
        ) {
            Analytics.kind(ModEvents.instance.hasLatestMod).send()
            return
        }
        downloadAll(modList, realNewJson)
    }

    private fun buildModPath(url: String): String {
        try {
            // The file name is the URL text after _mods_<version code>_, stored as that text plus
            // .zip; with version 12, a URL ending in x_mods_12_abc gives mods/12/abc.zip.
            val dirActionMark = "_mods_${LibBuildConfig.META_VERSION_CODE}_"
            // Without the marker, indexOf gives -1, so the substring starts one character before
            // the marker length; for "_mods_12_" that is index 8.
            val index = url.indexOf(dirActionMark) + dirActionMark.length
            val path = url.substring(index)
            return "${mModDir}${File.separator}${LibBuildConfig.META_VERSION_CODE}${File.separator}$path.zip"
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Reached only when the substring throws, for example on a URL shorter than the computed
        // index, which leaves a bare relative name.
        return "mod.zip"
    }
}
