/*
 * Downloads a feed file through the helper, then saves it to the gallery or passes it on for
 * sharing, depending on shareType. Download progress is forwarded to the helper as it arrives, and
 * toasts are posted through runOnMain.
 */
package com.meta.feed.helper

import android.util.Log
import java.io.File

class SaveFeedRunnable(private val helper: ItemFeedShareHelper, private val file: File, private val url: String, private val shareType: Int, private val fileType: ItemFeedShareHelper.ShareFileType) : Runnable {
    override fun run() {
        try {
            Log.d(ItemFeedShareHelper.tag, "start download")
            val result: File? = helper.download(file, url) { downloaded, total ->
                helper.onDownloadProgress(downloaded, total)
            }
            // A null, missing or zero-length result counts as failure; onSaveFinished is still
            // called before returning.
            if (result == null || !result.exists() || result.length() <= 0) {
                helper.runOnMain { helper.showToast("下载失败") }
                helper.onSaveFinished()
                return
            }
            Log.d(ItemFeedShareHelper.tag, "download result:${result.absolutePath}")
            // The timeline type saves locally, images via addToGallery and every other file type
            // as video; the four social types share instead. Any other shareType matches no branch
            // and does nothing.
            when (shareType) {
                helper.timelineType -> {
                    when (fileType) {
                        ItemFeedShareHelper.ShareFileType.SHARE_IMAGE -> {
                            helper.addToGallery(result)
                        }

                        else -> {
                            helper.addVideoToGallery(result.absolutePath)
                        }
                    }
                    Log.d("FeedSave", "保存文件")
                    helper.runOnMain { helper.showToast("保存成功") }
                    helper.scanFile(result.absolutePath)
                }

                helper.qqType, helper.wechatType, helper.wechatTimelineType, helper.qzoneType -> {
                    helper.selectShareType(shareType)
                    helper.shareFile(result)
                }
            }
        } catch (e: Exception) {
            // Any exception from the download or the later steps is reported as a save failure,
            // followed by onSaveFinished.
            Log.d(ItemFeedShareHelper.tag, "error result:${e.message}")
            helper.runOnMain { helper.showToast("保存失败") }
            helper.onSaveFinished()
        }
    }

}
