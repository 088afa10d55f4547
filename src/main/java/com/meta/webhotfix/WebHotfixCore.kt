package com.meta.webhotfix

import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MetaKV
import com.meta.common.utils.Md5
import com.meta.net.http.HttpInitialize
import com.meta.p4n.trace.L
import com.meta.webhotfix.bean.HotFixResBean
import com.meta.webhotfix.bean.UploadLogReqBean
import com.meta.webhotfix.constant.WebHfApi
import java.io.File
import java.io.FileInputStream
import retrofit2.Call

/**
 * Web-resource hot update: the files of the web pages (html, js, css ...) that the server publishes
 * as a newer web version are downloaded to the device and served from there instead of the network.
 *
 * [localUpdate] asks whether the web version on the device has an update (can); if so it takes the
 * new version's file list (query), downloads each file and checks its md5, and, when the virtual
 * version changed, the virtual list (virtuallist: a page URL to the file that stands for it); then
 * the new version is the device's, and the outcome goes to the server's log. [intercept] answers a
 * URL of the virtual list with its file.
 */
class WebHotfixCore private constructor() {

    companion object {
        /** The hot update's protocol version, sent as update_version. */
        const val UPDATE_VERSION = 1

        val hotfix: WebHotfixCore by lazy { WebHotfixCore() }

        private const val KEY_WEB_VERSION = "key_web_hotfix_version"
        private const val KEY_VIRTUAL_VERSION = "key_web_hotfix_virtual_version"
        private const val KEY_VIRTUAL_LIST = "key_web_hotfix_virtual_list"
    }

    private val api by lazy { HttpInitialize.createService(WebHfApi::class.java) }

    /** The web version whose files the device holds; 0 before the first update. */
    val webVersion: Long get() = MetaKV.getLong(KEY_WEB_VERSION, 0)

    private fun dirOf(webVer: Long) = File(LibApp.context.filesDir, "webhotfix/$webVer")

    /** The answer's data when it came back with return_code 200, else null. */
    private fun <T> Call<HotFixResBean<T>>.data(): T? = execute().body()?.takeIf { it.return_code == 200 }?.data

    /** Updates the device's web files to the server's newest version; true when it did. Runs off the main thread. */
    @Synchronized
    fun localUpdate(): Boolean {
        val result = try {
            update()
        } catch (e: Exception) {
            "failed: $e"
        }
        L.d("WebHotfixCore.localUpdate", result)
        if (result != null) runCatching { api.uploadLog(UploadLogReqBean(UPDATE_VERSION, result)).execute() }
        return result?.startsWith("updated") == true
    }

    /** null when there is nothing to update, else what happened. */
    private fun update(): String? {
        val can = api.queryCanUpdate(UPDATE_VERSION, webVersion).data() ?: return "failed: can"
        if (!can.update) return null
        val res = api.queryWebHotfix(UPDATE_VERSION).data() ?: return "failed: query"
        val dir = dirOf(res.webVer)
        for (item in res.downList.orEmpty()) {
            val body = api.downloadFile(item.url).execute().body() ?: return "failed: download ${item.name}"
            val file = File(dir, item.name)
            file.parentFile?.mkdirs()
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            if (!Md5.fileMd5(file.path).equals(item.md5, true)) return "failed: md5 ${item.name}"
        }
        if (can.virtualVer != MetaKV.getInt(KEY_VIRTUAL_VERSION, 0)) {
            val list = api.queryVirtualUpdate(UPDATE_VERSION).data() ?: return "failed: virtuallist"
            MetaKV.putMap(KEY_VIRTUAL_LIST, list.data)
            MetaKV.putInt(KEY_VIRTUAL_VERSION, list.version)
        }
        MetaKV.putLong(KEY_WEB_VERSION, res.webVer)
        return "updated to ${res.webVer}: ${res.downList.orEmpty().size} files"
    }

    /** The downloaded file that stands for [url] (query and fragment aside), or null to load it from the network. */
    fun intercept(url: String): WebResourceResponse? {
        val name = MetaKV.getMap(KEY_VIRTUAL_LIST, null)?.get(url.substringBefore('#').substringBefore('?')) ?: return null
        val file = File(dirOf(webVersion), name).takeIf { it.isFile } ?: return null
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "text/html"
        return WebResourceResponse(type, "utf-8", FileInputStream(file))
    }
}
