package com.app.publish.manager

import android.content.Context
import android.media.MediaMetadataRetriever
import com.google.gson.Gson
import com.meta.publishpost.bean.DraftEditorBlock
import com.meta.publishpost.bean.PostForumData
import com.meta.publishpost.bean.VideoVm
import com.meta.publishpost.service.UploadFileService

/**
 * Posts a video to a game circle (a recording shared from a game): a post of one video block,
 * uploaded and published in the background by UploadFileService; the callback hears whether it
 * was published.
 */
object VideoPostManager {

    /** The callback of the video post that is under way. */
    private var callback: ((Boolean?) -> Unit)? = null

    fun uploadVideoPost(
        context: Context,
        gameCircleId: String,
        gameCircleName: String,
        videoPath: String,
        callback: (Boolean?) -> Unit
    ) {
        this.callback = callback
        val block = DraftEditorBlock().apply {
            blockType = "video"
            video = videoOf(videoPath)
        }
        val data = PostForumData().apply {
            this.gameCircleId = gameCircleId
            this.gameCircleName = gameCircleName
            fileList = mutableListOf(block)
            content = Gson().toJson(fileList)
        }
        UploadFileService.start(context, data, true)
    }

    /** A video block of the local file: its size, and its cover tag, which becomes the uploaded video's snapshot. */
    fun videoOf(videoPath: String): VideoVm {
        var width = 0
        var height = 0
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return VideoVm(videoPath, "$videoPath#cover", width, height)
    }

    /** The upload service's result for the video post under way. */
    fun onPostResult(success: Boolean) {
        val result = callback ?: return
        callback = null
        result(success)
    }
}
