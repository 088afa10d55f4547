/*
 * Video file helpers: rounding a float to one decimal, reading a file's duration with
 * MediaMetadataRetriever, and moving a file into a directory, then asking the media scanner to
 * index it. The save method reports its outcome as a Pair of a success flag and an error message,
 * and it calls the callback only after a successful move.
 */
package com.meta.common.utils

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri

import com.meta.p4n.trace.L

import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object VideoUtils {


    /**
     * 保留一位小数
     */
    fun formatFloat(value: Float): Float {
        val df = DecimalFormat(".0", DecimalFormatSymbols(Locale.US)) //格式化小数
        // US symbols keep the decimal point as '.', so toFloat can parse the text; for example,
        // 3.14159 formats to "3.1" and returns 3.1f.
        return df.format(value.toDouble()).toFloat()

    }

    /**
     * 获取视频时长
     *
     * @param vedioFile 视频文件
     */
    fun getVideoTotalTime(vedioFile: File): Long? {
        val exists = vedioFile.exists()
        if (!exists) {
            L.e("视频文件不存在")
            return null
        }
        val retr = MediaMetadataRetriever()
        var duration: Long? = null
        try {
            retr.setDataSource(vedioFile.absolutePath)
            val time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // The duration is in milliseconds; a missing or unparsable value is caught below, and
            // the method returns null.
            duration = time!!.toLong()
            // 获得当前视频时长 -> 毫秒 ；
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on both the success and failure paths, so the retriever is always released.
            retr.release()
        }
        return duration
    }

    fun saveLocalVideo(
        context: Context?,
        rootDirPath: String?,
        item: File,
        callback: (File,String) -> Unit
    ): Pair<Boolean, String?> {
        val rootDir = File(rootDirPath)
        if (!rootDir.exists() || !rootDir.isDirectory) {
            rootDir.mkdirs() //生成文件夹
        }
        try {
            val file = File(rootDir, item.name)
            // renameTo moves the file rather than copying it; when it returns false, the file
            // stays where it was and no broadcast or callback happens.
            if (!item.renameTo(file)) {
                return Pair(false, "save failed, message:rename failed")
            }
            context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(file)
            })

            // item still holds its pre-move path, so the callback gets the moved file and the
            // source location.
            val filePath = item.absolutePath
            callback(file,filePath)
            return Pair(true, null)
        } catch (e: Exception) {
            L.e("录制视频最终裁剪完成后保存到本地", e.printStackTrace())
            e.printStackTrace()
            return Pair(false, "save failed, message:${e.message}, cause:${e.cause}")
        }
    }
}
