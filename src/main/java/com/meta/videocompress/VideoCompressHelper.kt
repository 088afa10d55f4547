/*
 * Fetches metadata for two downloadable files from PublishPostApi, decides whether the local
 * decoded copy is current, and if not downloads, decodes and verifies it. Each request method
 * passes a successful response to checkAndDecodeVideo. That method compares the decoded file's MD5
 * with the server value, and the server timestamp with the one stored in MMKV under the given key,
 * then may call downloadVideoFile. The download callback decodes the encoded file into decodePath
 * and checks its MD5. Only a match records the new timestamp, so a failed attempt is retried on a
 * later check, and the key string also selects which analytics events are sent.
 */
package com.meta.videocompress

import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.mmkv.MMKVManager
import com.meta.common.utils.FileHelper
import com.meta.common.utils.Md5
import com.meta.common.utils.VideoCompressFileUtil
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.publishpost.bean.VideoCompressBean
import com.meta.publishpost.constant.PublishPostApi
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.download.IDownloadModule
import community.publish.PublishEvents.INSTANCE as PublishEvents
import java.io.File

/**
 * 检查是否需要更新
 */
class VideoCompressHelper {
    /**
     * Passed to startDownloadFile as its size argument.
     */
    private val maxFileSize = 100L

    /**
     * The service is built on first use, which is the first request call.
     */
    private val api by lazy {
        HttpInitialize.createService(PublishPostApi::class.java)
    }

    companion object {
        fun create(): VideoCompressHelper {
            return VideoCompressHelper()
        }


    }

    /**
     * 下载文件
     */
    private fun downloadVideoFile(bean: VideoCompressBean, encodePath: String, decodePath: String, key: String) {
        // A missing or blank URL ends the call before anything is deleted or downloaded.
        val cdnUrl = bean.data?.cdnUrl
        if (cdnUrl.isNullOrBlank()) {
            return
        }
        // Any earlier encoded file is removed first, so the download always starts from an empty
        // path.
        val file = File(encodePath)
        file.run {
            if (exists()) {
                FileHelper.deleteDirWhitFile(file)
            }
        }
        // The callback's Boolean is the download outcome. It is reported in both cases, but
        // decoding runs only on success.
        ModulesMgr.get(IDownloadModule::class.java).startDownloadFile(file, encodePath, 10, cdnUrl, maxFileSize) { result ->
            reportDownloadResult(result, key)
            if (result) {
                try {
                    L.d("VideoCompressHelper", "下载", result)
                    val decode = VideoCompressFileUtil.decodeFile(encodePath, decodePath)
                    L.d("VideoCompressHelper", "解密", decode)
                    // Verification needs decoding to succeed and the lowercase MD5 of the decoded
                    // file to equal the server md5 exactly, so a server value in upper case never
                    // matches.
                    val verified = decode && Md5.fileMd5(decodePath).toLowerCase() == bean.data?.md5
                    L.d("VideoCompressHelper", "md5校验", verified)
                    if (verified) {//解密成功且md5一致也算更新成功了
                        // On success the encoded file is no longer needed. Saving the timestamp
                        // makes isUpdateAvailable return false for this version from now on.
                        FileHelper.deleteDirWhitFile(file)
                        saveUpdateTime(bean, key)
                    } else {
                        // On failure both files are deleted. The next check then finds no decoded
                        // file and downloads again whatever the stored timestamp is.
                        FileHelper.deleteDirWhitFile(File(decodePath))
                        FileHelper.deleteDirWhitFile(file)
                    }
                    reportDecodeResult(verified, key)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 需要上报下载的结果
     */
    private fun reportDownloadResult(downloadSuccess: Boolean, key: String) {
        // Only the two keys used by VideoCompressUtil map to events; any other key sends nothing.
        when (key) {
            "key_video_compress_apk_update_time" -> {
                if (downloadSuccess) {
                    Analytics.kind(PublishEvents.downloadVideoCompressSuccess).send()
                } else {
                    Analytics.kind(PublishEvents.downloadVideoCompressField).send()
                }
            }
            "key_video_video_edit_apk_update_time" -> {
                if (downloadSuccess) {
                    Analytics.kind(PublishEvents.downloadVideoEditSuccess).send()
                } else {
                    Analytics.kind(PublishEvents.downloadVideoEditField).send()
                }
            }
        }
    }

    /**
     * 需要上报解密的结果
     */
    private fun reportDecodeResult(decodeSuccess: Boolean, key: String) {
        // Mirrors reportDownloadResult, but reports the combined decode-and-MD5 result, which is
        // the real update outcome.
        when (key) {
            "key_video_compress_apk_update_time" -> {
                if (decodeSuccess) {
                    Analytics.kind(PublishEvents.updateVideoCompressSuccess).send()
                } else {
                    Analytics.kind(PublishEvents.updateVideoCompressField).send()
                }
            }
            "key_video_video_edit_apk_update_time" -> {
                if (decodeSuccess) {
                    Analytics.kind(PublishEvents.updateVideoEditSuccess).send()
                } else {
                    Analytics.kind(PublishEvents.updateVideoEditField).send()
                }
            }
        }
    }

    /**
     * 更新时间
     *
     * @return 有更新
     */
    fun isUpdateAvailable(bean: VideoCompressBean, key: String): Boolean {
        val videoCompressUpdateTime = MMKVManager.getVideoCompressUpdateTime()
        // A key never saved reads as 0, and a missing server timestamp also counts as 0. For
        // example, stored 0 and server 5 gives true, while stored 5 and server 5 gives false.
        val lastUpdateTime = videoCompressUpdateTime.getLong(key, 0L)
        L.d("VideoCompressHelper", "上次更新的时间:", lastUpdateTime, "服务器上的时间：", bean.data?.timestamp ?: 0L)
        return (bean.data?.timestamp ?: 0L) > lastUpdateTime
    }

    /**
     * 保存 时间
     */
    fun saveUpdateTime(bean: VideoCompressBean, key: String) {
        val videoCompressUpdateTime = MMKVManager.getVideoCompressUpdateTime()
        // A missing server timestamp is stored as 0.
        val timestamp = bean.data?.timestamp ?: 0L
        videoCompressUpdateTime.putLong(key, timestamp)
    }


    /**
     * A missing decoded file always triggers a download, and a present file with a matching MD5
     * never does. A present file with a different MD5 downloads only when the server timestamp is
     * newer than the stored one and a CDN URL exists. Example: file present, MD5 differs, stored
     * 5, server 5, so nothing is downloaded.
     */
    fun checkAndDecodeVideo(bean: VideoCompressBean, encodePath: String, decodePath: String, key: String) {
        val isUpdateAvailable = isUpdateAvailable(bean, key)
        val file = File(decodePath)
        if (file.exists()) {
            val fileMd5 = Md5.fileMd5(decodePath).toLowerCase()
            if (fileMd5 == bean.data?.md5) {
                L.d("VideoCompressHelper", "本地已经存在", "md5相同")
            } else {
                L.d("VideoCompressHelper", "本地已经存在", "md5不同", "本地：", Md5.fileMd5(decodePath), "远程：", bean.data?.md5)//md5不同就要更新
                if (isUpdateAvailable && !bean.data?.cdnUrl.isNullOrBlank()) {
                    downloadVideoFile(bean, encodePath, decodePath, key)
                }
            }
        } else {
            L.d("VideoCompressHelper", "本地不存在", bean.data?.cdnUrl)//本地不存在就要下载
            // There is no timestamp check on this path, so a deleted decoded file is fetched again
            // even when the stored timestamp is current.
            downloadVideoFile(bean, encodePath, decodePath, key)
        }
    }

    /**
     * 请求视频编辑信息
     *
     */
    fun requestVideoEditInfo(encodePath: String, decodePath: String, key: String) {
        // A response is acted on only with return_code 200 and non-null data. Any other response,
        // and any failure, is only logged.
        HttpRequest.create(api.getVideoEditInfo())
            .call(object : OnRequestCallback<VideoCompressBean>() {
                override fun onSuccess(bean: VideoCompressBean?) {
                    L.d("VideoCompressHelper", Gson().toJson(bean))
                    if (bean != null && bean.return_code == 200 && bean.data != null) {
                        checkAndDecodeVideo(bean, encodePath, decodePath, key)
                    }
                }

                override fun onFailed(e: HttpBaseException) {
                    L.d("VideoCompressHelper", "请求出错了", e)
                }
            })
    }

    /**
     * 请求压缩集信息
     *
     */
    fun requestVideoCompressInfo(encodePath: String, decodePath: String, key: String) {
        // Same flow as requestVideoEditInfo, but it calls getVideoCompressInfo.
        HttpRequest.create(api.getVideoCompressInfo())
            .call(object : OnRequestCallback<VideoCompressBean>() {
                override fun onSuccess(bean: VideoCompressBean?) {
                    L.d("VideoCompressHelper", Gson().toJson(bean))
                    if (bean != null && bean.return_code == 200 && bean.data != null) {
                        checkAndDecodeVideo(bean, encodePath, decodePath, key)
                    }
                }

                override fun onFailed(e: HttpBaseException) {
                    L.d("VideoCompressHelper", "请求出错了", e)
                }
            })
    }


}
