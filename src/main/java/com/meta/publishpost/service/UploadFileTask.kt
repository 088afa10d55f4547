/*
 * Runs one upload pass for a post's attached files and turns the uploader's callbacks into
 * progress reports, counter updates and analytics events. The service builds the upload queue and
 * holds the shared counters plus the task-to-key, key-to-path and task-to-cover maps that the
 * callbacks read. The post body sits in a shared Ref holder, and each successful item rewrites its
 * placeholder tags there, so the text later passed to finishUpload carries the uploaded URLs. When
 * the queue is empty nothing is uploaded and the text is finished at once.
 */
package com.meta.publishpost.service

import com.meta.analytics.Analytics
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.pojos.event.UploadFileEvent
import com.meta.publishpost.bean.PostForumData
import com.meta.upload.OssManager
import community.publish.PublishEvents.INSTANCE as PublishEvents
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.LinkedList

class UploadFileTask(private val service: UploadFileService,
                     private val uploadFileList: ArrayList<OssManager.UploadItem>,
                     private val bucketName: String,
                     private val uuid: String,
                     private val forumData: PostForumData,
                     private val uploadContent: Ref.ObjectRef<String>,
                     private val isRecordData: Boolean
) {
    fun run() {

        // 构建上传列表
        val linkedList: LinkedList<OssManager.UploadItem> = service.buildUploadList(uploadFileList, bucketName, uuid)

        if ((linkedList?.size ?: 0) > 0) {
            val ossManager = OssManager.getInstance()
            // The total is the queue size plus one, so the items alone never take progress to 1.0;
            // with 3 files the total is 4, and two finished items give 2/4 = 0.5.
            service.setTotalCount(  (linkedList?.size ?: 0) + 1)
            service.setUploadedCount( 0)

            // 报告开始上传
            var path = linkedList?.get(0)?.filePath
            // The start report names the first queued file path and uses a fixed 0.1 progress.
            service.reportProgress(path,  forumData, UploadFileEvent.UPLOAD_FILE, 0.1, UploadFileEvent.UPLOAD_START, uploadContent.element, isRecordData)

            ossManager.upload(service, linkedList, object : OssManager.UploadListener {
                override fun onProgress(taskId: String, progress: Double) {
                    val key: String? = service.getKeyMap()?.get(taskId);
                    var p = service.calculateProgress(progress)
                    L.d("文件上传", p)
                    val resultID: String? = service.getPathMap()?.get(key)
                    service.reportProgress(key, forumData, resultID, p, UploadFileEvent.UPLOAD_PROGRESS, uploadContent.element, isRecordData)
                }

                override fun onError(taskId: String, msg: String) {
                    L.d("文件上传", taskId + msg)
                    // A failed item still raises the uploaded count, so the progress fraction
                    // keeps advancing past failures just as it does for successes.
                    service.setUploadedCount(service.getUploadedCount() + 1)
                    val key: String? = service.getKeyMap()?.get(taskId);
                    val resultID: String? = service.getPathMap()?.get(key)
                    val progress = service.getUploadedCount().toDouble() / service.getTotalCount()
                    service.reportProgress(key, forumData, resultID, progress, UploadFileEvent.UPLOAD_FAILED, uploadContent.element, isRecordData)
                }

                override fun onAllComplete() {
                    // The count is set to the queue size instead of being raised by one, so it
                    // ends at that value however many items failed.
                    service.setUploadedCount(linkedList?.size ?: 0)
                    L.d("文件上传全部完成", uploadContent.element)
                    service.finishUpload( forumData, uploadContent.element, isRecordData)
                }

                override fun onItemSuccess(taskId: String) {
                    service.setUploadedCount(service.getUploadedCount() + 1)
                    // When this task has a cover tag, every occurrence of it becomes the file URL
                    // plus an OSS video snapshot query, which gives a still-frame image link. This
                    // runs before the plain key replacement below.
                    var coverTag = service.getReplaceMap()?.get(taskId)
                    if (!coverTag.isNullOrBlank()){
                        uploadContent.element =
                            (uploadContent.element).replace(
                                coverTag!!, String().plus(LibBuildConfig.COMMUNITY_UPLOAD_FILE_URL).plus(taskId) + "?x-oss-process=video/snapshot,t_1000,m_fast,f_png,ar_auto")
                      }

                    // The key-map tag for the same task is replaced with the bare file URL, and
                    // that tag is also the key used for the path lookup and the report.
                    var replaceTag = service.getKeyMap()?.get(taskId);
                    if (!replaceTag.isNullOrBlank()){
                        uploadContent.element =
                            (uploadContent.element).replace(
                                replaceTag!!, String().plus(LibBuildConfig.COMMUNITY_UPLOAD_FILE_URL).plus(taskId))
                    }
                    var path: String?  = service.getPathMap()?.get(replaceTag)
                    var progress = service.getUploadedCount().toDouble() / service.getTotalCount()
                    service.reportProgress(replaceTag,   forumData, path, progress, UploadFileEvent.UPLOAD_PROGRESS, uploadContent.element, isRecordData)
                    L.d("文件上传部分 ", uploadContent.element , taskId)
                }

                override fun onCompressInfo(type: String) {
                    Analytics.kind(PublishEvents.getVideoCompressCancel()).put("compress_type", type).send()
                }

                override fun onCompressFailed() {
                    Analytics.kind(PublishEvents.getVideoCompressField()).send()
                }

                override fun onCompressSuccess() {
                    Analytics.kind(PublishEvents.getVideoCompressSuccess()).send()
                }
            })
        } else {
            // A post with no files is reported once at 0.5 progress and finished through the
            // two-argument finishUpload, which does not receive isRecordData.
            service.reportProgress(null,  forumData, UploadFileEvent.UPLOAD_TEXT, 0.5, UploadFileEvent.UPLOAD_START, uploadContent.element, isRecordData)
            // 直接完成
            service.finishUpload( forumData, uploadContent.element)
        }
    }
}
