/*
 * At app start, deletes screen recordings that are 12 hours old or older from the recording save
 * directory. Each file's age comes from its name, which ScreenRecordManger sets to the start time
 * in milliseconds. It runs only when the record float ball toggle is on and the directory exists.
 */
package com.meta.record.util

import androidx.annotation.Keep
import com.meta.analytics.constant.FloatBallToggleControl
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.record.service.ScreenRecordManger
import java.io.File

/**
 * 删除录屏文件
 */
@Keep
object RecordScreenFileUtil {

    //启动时删除录屏目录中超过12小时的录屏文件
    @Initialize(process = ProcessType.H, priority = 1000, async = true)
    @JvmStatic
    fun init() {
        val useRecordFloatBall = FloatBallToggleControl.isUseRecordFloatBall()
        L.d("RecordScreenFileUtil", useRecordFloatBall)
        val path = ScreenRecordManger.saveDirectory
        if (useRecordFloatBall && path != null) {
            L.d("RecordScreenFileUtil", useRecordFloatBall, "路径", path)
            deleteRecord(File(path))
        }
    }

    /**
     * 12 × 60 × 60 × 1000 = 43,200,000 ms.
     */
    private const val deleteTime = 12 * 60 * 60 * 1000L//12小时

    private fun deleteRecord(dirFile: File) {
        try {
            // Only top-level files are checked; subdirectories are ignored.
            val files = dirFile.listFiles()?.run {
                this.filter { it.isFile }
            }
            if (files.isNullOrEmpty()) {
                return
            }
            L.d("RecordScreenFileUtil", "删除录屏,正在录制的路径:", files.size)
            files.forEach {
                val path = it.absolutePath
                // For example, ".../1700000000000.mp4" yields 1700000000000. A name that is not a
                // number makes toLong throw, and the outer catch then ends the loop for all
                // remaining files.
                val startIndex = path.lastIndexOf(File.separator) + 1
                val substring = path.substring(startIndex)
                val fileName = substring.replace(".mp4", "")
                val finalName = fileName.trim()
                val timeStamp = finalName.toLong()
                val time = System.currentTimeMillis()
                //文件名称就是开始录屏的时间，现在的时间与其相差12小时及以上则删除
                if (time - timeStamp >= deleteTime) {
                    it.delete()
                }
                L.d("RecordScreenFileUtil", "存储文件需要删除名称文件名称path:", path, "fileName:", finalName)
            }
        } catch (e: Exception) {
            L.d("RecordScreenFileUtil", e.toString())
            e.printStackTrace()
        }
    }
}
