/*
 * Uploads a queue of local files to an OSS bucket one item at a time. uploadBatch takes the head
 * of the list and prepares its file through validateFile and compressFile. It then signs a request
 * string through TokenFetcher, builds a fresh OSS client from the returned token and puts the
 * object asynchronously. On success the head is removed from the caller's list and uploadBatch
 * runs again on an IO coroutine with the same list, so the list is consumed as items succeed. On
 * any failure the chain stops after onError.
 */
package com.meta.upload

import android.content.Context
import android.util.Log
import app.upload.OssCredentialFactory
import app.upload.TokenFetcher
import app.upload.oss.OssKeyBuilder
import app.upload.oss.SiliCompressorLoader
import app.upload.oss.UploadFileHelper
import app.upload.oss.UploadPathResolver
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.example.upload.R
import com.meta.config.LibBuildConfig
import com.meta.upload.bean.TokenBean
import media.compress.image.CompressorFactory
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OssManager {

    private val tag = OssManager::class.java.simpleName

    private var ossClient: OSS? = null

    /**
     * A listener is added before each put and removed on success; the whole list is cleared when
     * the queue empties or an upload fails.
     */
    private val listeners = mutableListOf<UploadListener>()

    companion object {
        // The getter creates the instance on first read, so the non-null assertion in getInstance
        // cannot fail.
        private var sInstance: OssManager? = null
            get() {
                if (field == null) {
                    field = OssManager()
                }
                return field
            }

        @Synchronized
        fun getInstance(): OssManager {
            return sInstance!!
        }
    }

    /**
     * compressedPath is filled by compressFile for videos and deleted once the put finishes or the
     * token check fails.
     */
    class UploadItem(
        val filePath: String,
        val key: String,
        val mimeType: String,
        val bucketName: String,
        val width: Int,
        val height: Int,
        var compressedPath: String? = null, // 压缩后的文件路径
        val decodePath: String,
    )

    /**
     * Compress callbacks fire while the file is prepared, onProgress during the put, onItemSuccess
     * per item, onAllComplete once the list is empty, and onError ends the chain.
     */
    interface UploadListener {
        fun onCompressInfo(msg: String)

        fun onCompressSuccess()

        fun onCompressFailed()


        fun onProgress(objectName: String, progress: Double)

        fun onItemSuccess(objectName: String)

        fun onAllComplete()

        fun onError(objectName: String, msg: String)
    }

    // 上传入口（批量上传 + 压缩 + 进度 + 成功/失败回调）
    fun upload(
        context: Context,
        items: MutableList<UploadItem>?,
        uploadListener: UploadListener
    ) {
        // A null or empty list completes at once without touching the listeners list.
        if (items.isNullOrEmpty()) {
            uploadListener.onAllComplete()
            return
        }
        uploadBatch(context, items, uploadListener)
    }

    /**
     * Each recursive call comes from a coroutine launched after the previous call has returned, so
     * the lock is free again by then.
     */
    @Synchronized
    fun uploadBatch(
        context: Context,
        items: MutableList<UploadItem>?,
        listener: UploadListener
    ) {
        // Reached on the first call only through upload's guard being bypassed, otherwise after
        // the last item was removed on success.
        if (items.isNullOrEmpty()) {
            Log.d(tag, "进度上传全部成功")
            listener.onAllComplete()
            listeners.clear()
            return
        }
        // Always the head; it is removed only in onSuccess, so a failed item stays first in the
        // list.
        val item = items[0]
        //准备上传
        val file = validateFile(context, item, listener)
        // validateFile has already called onError, so the chain just stops here.
        if (file == null) {
            return
        }
        listeners.add(listener)
        Log.d(tag, "阿里云object" + item.key)
        val contentType = item.mimeType
        // Date from the SDK's skew-adjusted clock; together with content type, bucket and key it
        // forms the string the server signs.
        val date = DateUtil.currentFixedSkewedTimeInRFC822Format()
        val stringToSign = OssKeyBuilder.buildStringToSign(
            contentType,
            date,
            item.bucketName,
            item.key
        )
        //获取token
        var tokenBean: TokenBean? = null
        // The callback assigns tokenBean; the check below only passes if that callback has run
        // before fetchUploadToken returns.
        TokenFetcher.fetchUploadToken(URLEncoder.encode(stringToSign, "UTF-8")) {
            tokenBean = it
        }

        // Any missing token, data, authorization or date aborts this item, removing the compressed
        // file first.
        if (tokenBean == null || tokenBean?.data == null || tokenBean?.data?.authorization.isNullOrBlank() || tokenBean?.data?.date.isNullOrBlank()) {
            deleteCompressedFile(item)
            listener.onError(item.key, context.getString(R.string.upload_error))
            return
        }
        // A new client is built for every item from that item's token credentials.
        tokenBean?.let { createOssClient(context, it) }

        // 构建上传请求
        val put = PutObjectRequest(item.bucketName, item.key, file.absolutePath)
        val metadata = ObjectMetadata()
        // The Date header uses the date returned with the token, not the locally computed one.
        metadata.setHeader("Date", tokenBean?.data?.date)
        put.metadata = metadata
        // 回调设置
        var lastProgress = 0.0
        // Reports only after progress grows by at least 0.1 since the last report, e.g. 0.05 is
        // skipped, 0.12 is reported, then the next report needs 0.22 or more; a final step smaller
        // than 0.1 is never reported.
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                val progress = currentSize.toDouble() / totalSize
                //实际比较 整体进度更新
                when (progress - lastProgress >= 0.1) {
                    true -> {
                        lastProgress = progress
                        listener.onProgress(item.key, progress)
                    }

                    else -> {
                        null
                    }
                }
            }
        ossClient?.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

                override fun onSuccess(
                    request: PutObjectRequest,
                    result: PutObjectResult
                ) {
                    Log.d(tag, "阿里云进度上传部分成功")
                    // 删除临时压缩文件
                    deleteCompressedFile(item)
                    listener.onItemSuccess(item.key)
                    // Continuing on an IO coroutine leaves the SDK callback thread; removeAt(0)
                    // shrinks the caller's own list before the next round.
                    GlobalScope.launch(Dispatchers.IO) {
                        listeners.remove(listener)
                        // 处理剩余任务
                        items.removeAt(0)
                        // 递归处理下一个
                        uploadBatch(context, items, listener)
                    }
                }

                // Prefers the service message, then the client message, then the generic string;
                // remaining items stay in the list and nothing further is uploaded.
                override fun onFailure(
                    request: PutObjectRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    Log.d(tag, "阿里云上传异常")
                    clientException?.printStackTrace()
                    serviceException?.printStackTrace()
                    deleteCompressedFile(item)
                    listener.onError(
                        request.objectKey,
                        serviceException?.message ?: clientException?.message
                            ?: context.getString(R.string.upload_error)
                    )
                    listeners.clear()
                }
            })
    }

    /**
     * Blank path or key, or a missing file, gives upload_file_error; a null from compressFile
     * gives the compress error. The returned file may be the original.
     */
    private fun validateFile(
        context: Context,
        item: UploadItem,
        listener: UploadListener
    ): File? {
        if (item.filePath.isBlank() || item.key.isBlank()) {
            listener.onError(item.key, context.getString(R.string.upload_file_error))
            return null
        }
        val file = File(item.filePath)
        if (!file.exists()) {
            listener.onError(item.key, context.getString(R.string.upload_file_error))
            return null
        }

        val compressedFile = compressFile(context, item, listener)
        if (compressedFile == null) {
            listener.onError(item.key, context.getString(R.string.upload__compress_error))
            return null
        }
        return compressedFile
    }

    /**
     * Connection and socket timeouts are 15 000 ms each, at most five concurrent requests and no
     * retries; the client is stored in ossClient and also returned.
     */
    private fun createOssClient(context: Context, tokenBean: TokenBean): OSS {
        val credentialProvider =
            OssCredentialFactory.createCredentialProvider(tokenBean)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15000 // 连接超时 15 秒
        conf.socketTimeout = 15000 // socket 超时 15 秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 0 // 不再重试
        ossClient = OSSClient(
            context,
            LibBuildConfig.OSS_ENDPOINT,
            credentialProvider,
            conf
        )
        return ossClient!!
    }

    /**
     * 删除压缩文件
     */
    private fun deleteCompressedFile(item: UploadItem) {
        // Only the path in compressedPath is removed, and only when it is non-blank.
        item.compressedPath?.takeIf { it.isNotBlank() }?.let {
            UploadFileHelper.deleteFile(File(it))
        }
    }

    private fun compressFile(context: Context, item: UploadItem, listener: UploadListener): File? {
        // Videos may be compressed, images go as they are, and every other type goes through
        // CompressorFactory.
        return if (UploadPathResolver.isVideo(item.filePath)) {
            val originalSize = File(item.filePath).length()
            Log.d("编辑器视频压缩前大小:", "" + originalSize / 1024)
            var finalPath: String? = item.filePath
            // Compression runs only when both dimensions are positive; otherwise the original path
            // is kept.
            if (item.width > 0 && item.height > 0) {
                finalPath = SiliCompressorLoader.compressVideo(
                    context,
                    item.filePath,
                    item.width,
                    item.height,
                    item.decodePath
                )
                // Recorded even when compression returned null or blank, so the cleanup step skips
                // it in that case.
                item.compressedPath = finalPath
                // ===== 先校验 finalPath 是否有效 =====
                if (finalPath.isNullOrBlank()) {
                    listener.onCompressFailed()
                    finalPath = item.filePath // 使用原始路径
                } else {
                    listener.onCompressSuccess()
                }
            }
            var result = File(finalPath)
            // Falls back to the original when the result is 1024 bytes or less, or bigger than the
            // original; e.g. a 5 MB source compressed to 6 MB uploads the source and reports
            // "large".
            if (result.length() <= 1024 || result.length() > File(item.filePath).length()) {
                result = File(item.filePath)
                if (result.length() <= 1024) {
                    listener.onCompressInfo("small")
                } else {
                    listener.onCompressInfo("large")
                }
            }
            result
        } else if (UploadPathResolver.isImage(item.filePath)) {
            File(item.filePath)
        } else {
            // The first file the compressor returns is uploaded; any exception gives null, which
            // validateFile reports as a compress error.
            try {
                val compressor = CompressorFactory.get(context)
                compressor.load(item.filePath)
                val compressed: List<File> = compressor.get()
                val compressedFile: File = compressed[0]
                compressedFile
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
