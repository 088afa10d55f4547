/*
 * Startup entry point that creates a VideoCompressHelper and starts two checks, for the compress
 * file and the video-edit file. Each check uses its own encoded path, decoded path and MMKV key.
 */
package com.meta.videocompress

import android.content.Context

import androidx.annotation.Keep

import com.meta.common.base.LibApp
import com.meta.common.utils.VideoCompressFileUtil
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L

import kotlin.jvm.JvmStatic

@Keep
object VideoCompressUtil {
    var context: Context = LibApp.getContext()
    /**
     * Null until initVideoCompress runs. While it is null, getCompressApk and getVideoEditApk do
     * nothing.
     */
    var helper: VideoCompressHelper? = null

    private fun getCompressApk() {
        L.d("VideoCompressHelper", "start", "getCompressApk")
        helper?.run {
            val encodePath = VideoCompressFileUtil.getEncodePath()
            val decodePath = VideoCompressFileUtil.getDecodePath()
            // This key picks both the stored timestamp slot and the compress analytics events
            // inside VideoCompressHelper.
            requestVideoCompressInfo(encodePath, decodePath, "key_video_compress_apk_update_time")
        }
    }

    private fun getVideoEditApk() {
        L.d("VideoCompressHelper", "start", "getVideoEditApk")
        helper?.run {
            val encodePath = VideoCompressFileUtil.getVideoEditEncodePath()
            val decodePath = VideoCompressFileUtil.getVideoEditDecodePath()
            requestVideoEditInfo(encodePath, decodePath, "key_video_video_edit_apk_update_time")
        }
    }

    @Initialize(async = true, priority = 1000, process = ProcessType.H)
    @JvmStatic
    fun initVideoCompress() {
        helper = VideoCompressHelper.create()
        L.d("VideoCompressHelper", "start")
        getCompressApk()
        getVideoEditApk()
    }

}
