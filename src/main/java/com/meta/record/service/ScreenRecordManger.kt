/*
 * Records the screen to an MP4 file through a MediaRecorder fed by a virtual display from a
 * MediaProjection. A caller hands in the projection with setMediaProject and optionally sizes with
 * setConfig; startRecord then runs initRecorder, which builds and prepares the recorder and
 * mirrors the screen onto its surface, and then start, which begins encoding. The projection,
 * recorder, virtual display and isRunning flag are shared by every method and are released in
 * different amounts: stopRecord keeps the projection so recording can start again, while
 * finishRecord also stops the projection. Pause and resume fall back to stop and start on devices
 * without MediaRecorder pause support.
 */
package com.meta.record.service

import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Environment
import com.example.record.R
import com.meta.analytics.Analytics
import com.meta.common.utils.ToastUtil
import com.meta.p4n.trace.L
import com.meta.record.constants.RecordEvent
import java.io.File
import kotlin.math.roundToInt

/**
 * Holds one recording session at a time; startRecord refuses to begin while isRunning is true.
 */
class ScreenRecordManger {
    /**
     * MediaProjection
     */
    private var mediaProjection: MediaProjection? = null

    /**
     * Created and prepared by initRecorder and assigned only once prepare and virtual display
     * creation both succeed.
     */
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Mirrors the screen into the recorder's input surface; releasing it stops new frames reaching
     * the recorder.
     */
    private var virtualDisplay: VirtualDisplay? = null
    /**
     * True only between a successful start and the next stopRecord or finishRecord.
     */
    var isRunning: Boolean = false
    /**
     * Reassigned on every initRecorder to the save directory plus the current milliseconds plus
     * ".mp4"; RecordScreenFileUtil reads that number back from the file name to judge the file's
     * age.
     */
    var videoPath: String = ""
        get() = field

    /**
     * 视频录制的宽
     */
    private var width = 720

    /**
     * 视频录制的高
     */
    private var height = 1080

    /**
     * 视频录制的dpi
     */
    private var dpi = 0
    /**
     * Values are read only inside initRecorder, so they must be set before startRecord to affect
     * that recording.
     */
    fun setConfig(width: Int, height: Int, dpi: Int) {
        this@ScreenRecordManger.width = width
        this@ScreenRecordManger.height = height
        this@ScreenRecordManger.dpi = dpi
    }

    /**
     * Must be called again after finishRecord, which stops the projection and clears this field.
     */
    fun setMediaProject(project: MediaProjection?) {
        mediaProjection = project
    }

    /**
     * 开始录屏
     */
    fun startRecord(): Boolean {
        // A second call while recording, or a call before a projection is set, is rejected and
        // reported to analytics.
        if (mediaProjection == null || isRunning) {
            L.d("my_record mediaProjection == null || isRunning", mediaProjection, isRunning)
            Analytics.kind(RecordEvent.EVENT_START_RECORD_FAILED).put("recorderror", "start failed, mediaProjection == null || isRunning").send()
            return false
        }
        // initRecorder reports its own failures, so this path just returns.
        if (!initRecorder()) {
            return false
        }
        return start()
    }

    /**
     * isRunning becomes true only after start() succeeds. After a failure, stopRecord and
     * finishRecord return false.
     */
    private fun start(): Boolean {
        // On failure the recorder and display are released but the projection is kept, so a later
        // startRecord can retry with it.
        return try {
            mediaRecorder!!.start()
            isRunning = true
            L.d("my_record 开始录屏成功")
            true
        } catch (e: Exception) {
            e.printStackTrace()
            Analytics.kind(RecordEvent.EVENT_START_RECORD_FAILED).put("recorderror", "start failed, message:" + e.message + ", cause:" + e.cause).send()
            ToastUtil.showShort(R.string.record_start_error)
            mediaRecorder?.release()
            mediaRecorder = null
            virtualDisplay?.release()
            virtualDisplay = null
            isRunning = false
            false
        }
    }

    /**
     * MediaRecorder.pause exists only from API 24; older devices stop instead, which finalizes the
     * current file.
     */
    fun pauseRecorder() {
        if (Build.VERSION.SDK_INT < 24) {
            stopRecord()
            return
        }
        mediaRecorder?.pause()
    }

    /**
     * Below API 24 this starts a fresh recording, so the resumed part goes into a new file with a
     * new videoPath.
     */
    fun resumeRecorder() {
        if (Build.VERSION.SDK_INT < 24) {
            startRecord()
            return
        }
        mediaRecorder?.resume()
    }

    /**
     * Ends the session completely, including the projection. When nothing is running it still
     * stops the projection and releases the display, then returns false.
     */
    fun finishRecord(): Boolean {
        if (!isRunning) {
            mediaProjection?.stop()
            mediaProjection = null
            virtualDisplay?.release()
            virtualDisplay = null
            return false
        }
        // Cleared before stopping, so the manager is not left marked as running even if stopping
        // throws.
        isRunning = false
        try {
            mediaRecorder!!.stop()
            mediaRecorder!!.reset()
            mediaRecorder!!.release()
            mediaRecorder = null
            mediaProjection!!.stop()
            mediaProjection = null
            virtualDisplay!!.release()
            virtualDisplay = null
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showShort(R.string.record_save_error)
            Analytics.kind(RecordEvent.EVENT_FINISH_RECORD_FAILED).put("recorderror", "finish failed, message:" + e.message + ", cause:" + e.cause).send()
            return false
        } finally {
            // On success the fields are already null and these calls do nothing; after an
            // exception they release whatever the try did not reach.
            mediaRecorder?.release()
            mediaRecorder = null
            mediaProjection?.stop()
            mediaProjection = null
            virtualDisplay?.release()
            virtualDisplay = null
        }
        return true
    }

    /**
     * 停止录屏
     */
    fun stopRecord(): Boolean {
        if (!isRunning) {
            L.d("my_record !isRunning")
            return false
        }
        isRunning = false
        // The display is released first so no more frames are pushed to the recorder surface while
        // it stops.
        virtualDisplay?.release()
        virtualDisplay = null
        try {
            // Listeners are cleared before stop so no callbacks arrive during teardown. On success
            // the released recorder stays in the field until the next initRecorder replaces it.
            mediaRecorder!!.run {
                setOnErrorListener(null)
                setOnInfoListener(null)
                setPreviewDisplay(null)
                stop()
                reset()
                release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            L.e("my_record stopRecord", e)
            mediaRecorder?.release()
            mediaRecorder = null
            Analytics.kind(RecordEvent.EVENT_STOP_RECORD_FAILED).put("recorderror", "stop failed, message:" + e.message + ", cause:" + e.cause).send()
            ToastUtil.showShort(R.string.record_save_error)
            return false
        }
        L.e("my_record return true")
        return true
    }

    /**
     * 初始化录屏MediaRecoder
     */
    private fun initRecorder(): Boolean {
        // Builds a recorder from the device's 720P camcorder profile. Returns false if that
        // profile is unavailable, or if prepare or display creation fails.
        L.d("录屏mProfile录屏宽", width)
        L.d("录屏mProfile录屏高", height)
        L.d("录屏mProfile录屏dpi", dpi)
        // Drops any earlier recorder reference before a new one is built.
        mediaRecorder?.run {
            mediaRecorder = null
        }
        // CamcorderProfile.get throws for an unsupported quality; that becomes null and
        // initRecorder returns false without a toast or analytics event.
        val mProfile = (try {
            CamcorderProfile.get(CamcorderProfile.QUALITY_720P)
        } catch (e: Exception) {
            null
        }) ?: return false
        // MediaRecorder requires sources to be set before the output format, and encoders after
        // it, so the order of these calls matters.
        val recorder = MediaRecorder()
        //设置音频采集方式
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        //设置视频的采集方式
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        //设置文件的输出格式：MPEG-4
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        //视频编码 H264
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        // 设置音频编码
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        //设置视频帧率
        recorder.setVideoFrameRate(mProfile.videoFrameRate)
        L.d("录屏mProfile.videoFrameRate", mProfile.videoFrameRate)
        //设置视频编码比特率
        recorder.setVideoEncodingBitRate(mProfile.videoBitRate)
        //设置音频编码比特率
        recorder.setAudioEncodingBitRate(mProfile.audioBitRate)
        // 设置录制的音频通道数
        recorder.setAudioChannels(mProfile.audioChannels)
        // 设置录制的音频采样率
        recorder.setAudioSamplingRate(mProfile.audioSampleRate)

        videoPath = saveDirectory + System.currentTimeMillis() + ".mp4"

        recorder.setOutputFile(videoPath)
        val nowWidth: Int
        val nowHeight: Int
        // Width and height must be positive. For example, 1080x2340 takes the else branch and
        // gives 720x1560, and 1920x1080 gives 1280x720. Equal sides give 720x720.
        val miniWidth = 720
        //短边固定为720，长边按宽高比例计算
        if (width > height) {
            nowWidth = (width.toFloat() / height.toFloat() * miniWidth).roundToInt()
            nowHeight = miniWidth
        } else {
            nowHeight = (height.toFloat() / width.toFloat() * miniWidth).roundToInt()
            nowWidth = miniWidth
        }
        recorder.setVideoSize(
                nowWidth,
                nowHeight
        )
        L.d("录屏mProfile.nowWidth, nowHeight", nowWidth, nowHeight)
        L.d("录屏mProfile.videoFrameRate", mProfile.videoBitRate, mProfile.videoFrameWidth, mProfile.videoFrameHeight)
        // The recorder surface is valid only after prepare, so the virtual display is created
        // afterwards with the same size as the video and with that surface as its target.
        try {
            recorder.prepare()
            virtualDisplay = mediaProjection?.createVirtualDisplay(
                    "MainScreen",
                    nowWidth,
                    nowHeight,
                    dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    recorder.surface,
                    null,
                    null
            )
            L.e("my_record 录屏", "initRecorder 成功", videoPath)
        } catch (e: Exception) {
            ToastUtil.showShort(R.string.record_start_error)
            Analytics.kind(RecordEvent.EVENT_START_RECORD_FAILED).put("recorderror", "start failed, message:" + e.message + ", cause:" + e.cause).send()
            L.e("my_record 录屏", "IllegalStateException preparing MediaRecorder: " + e.message)
            // Only the local recorder exists at this point, so releasing it leaves no half-built
            // state in the fields.
            recorder.release()
            e.printStackTrace()
            return false
        }
        mediaRecorder = recorder
        return true
    }

    /**
     * Both directories are resolved once, when the companion is first used. If external storage
     * was not mounted at that moment, they stay null for the life of the process.
     */
    companion object {
        const val defaultWidth = 1080
        const val defaultHeight = 720
        const val defaultDpi = 294
        /**
         * Set as a side effect of computing saveDirectory; each path ends with a separator so a
         * file name can be appended directly.
         */
        var rootDir: String? = null
        var rootSDKDir: String? = null

        /**
         * 录屏文件保存目录，外部存储未挂载时为null
         */
        val saveDirectory: String? = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            rootDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + "233record" + File.separator
            val targetFile = File(rootDir)
            if (!targetFile.exists()) {
                targetFile.mkdirs()
            }
            rootDir
        } else {
            null
        }

        /**
         * SDK录屏文件保存目录，外部存储未挂载时为null
         */
        val saveRecordDirectory: String? = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            rootSDKDir = Environment.getExternalStorageDirectory().absolutePath + File.separator.toString() + "233RecordSDK" + File.separator
            val targetFile = File(rootSDKDir)
            if (!targetFile.exists()) {
                targetFile.mkdirs()
            }
            rootSDKDir
        } else {
            null
        }
    }
}
