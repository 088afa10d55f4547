/*
 * Coordinates screen capture by getting MediaProjection consent, setting up a ScreenRecordManger
 * with the real display size and density, and sending start, pause, resume, stop and finish calls
 * to it. A lazily built companion singleton creates the helper and the manager together, and
 * finishRecord clears both so the next access builds fresh ones. The expected order is initMetric
 * first, then startRecord; on first use startRecord launches the permission flow, and
 * onActivityResult starts recording once consent comes back. Saving copies the manager's video
 * file into rootSdkPath, either whole or trimmed on an IO coroutine to its last interval of
 * footage.
 */
package com.meta.record.service

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.util.DisplayMetrics
import android.view.WindowManager
import com.example.record.R
import com.meta.analytics.Analytics
import com.meta.common.listener.OnVideoProgressListener
import com.meta.common.utils.FileHelper
import com.meta.common.utils.ToastUtil
import com.meta.common.utils.VideoInvocationHandler
import com.meta.common.utils.VideoUtils
import com.meta.p4n.trace.L
import com.meta.record.constants.RecordEvent
import com.meta.record.reciver.ScreenRecordReceiver
import com.meta.record.util.FileEditorUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScreenRecordHelper {


    companion object {
        const val RECORD_REQUEST_CODE = 101

        const val INTERVAL_TIME_MIN = 1 * 1000L
        private var screenRecordManger: ScreenRecordManger? = null
        private var helper: ScreenRecordHelper? = null

        /**
         * Builds the helper and the manager only when helper is null. Because finishRecord nulls
         * both, the next access here creates a new pair.
         */
        @get:JvmName("instant")
        val instant: ScreenRecordHelper
            get() {
                if (null == helper) {
                    helper = ScreenRecordHelper()
                    screenRecordManger = ScreenRecordManger()
                }
                return helper as ScreenRecordHelper
            }
        /**
         * Returns the same singleton as instant, as an explicit function.
         */
        fun getInstant() = instant

        /**
         * These are set once by initPath and shared by every helper instance.
         */
        var rootFile: File? = null
        var rootSdkFile: File? = null

        var rootDirPath: String? = null
        var rootSdkPath: String? = null

        /**
         * Each call registers a new receiver for the start action. Nothing here unregisters it, so
         * the caller has to keep the returned instance to do that.
         */
        fun recordReceiver(context: Context, gamePackageName: String): ScreenRecordReceiver {
            val screenRecordReceiver = ScreenRecordReceiver()
            screenRecordReceiver.gamePackageName = gamePackageName
            context.registerReceiver(
                screenRecordReceiver, IntentFilter(
                    "META_APP_X_SCREEN_RECORD_START"
                )
            )
            return screenRecordReceiver
        }

        /**
         * 要申请的权限
         */
        val mPermissions: Array<String?> = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
        )
    }


    private var mediaProjectionManager: MediaProjectionManager? = null
    private var mediaProjection: MediaProjection? = null
    /**
     * These defaults apply until getScreenSize replaces them with the device's values.
     */
    private var width = 1080
    private var height = 720
    private var densityDpi = 294

    /**
     * Holds milliseconds, while setInterval takes seconds; for example, setInterval(15) stores
     * 15000.
     */
    private var interval : Long = 30 * 1000L
    private var listener: OnVideoRecordListener? = null

    fun setInterval(interval: Int) {
        this.interval = interval * 1000L
    }

    /**
     * 录制动作的监听
     */

    interface OnVideoRecordListener {
        fun onStartRecord()
        fun onEndRecord()
        fun onStartRecordFailed()
        fun onSaveAndStopRecord()
    }

    /**
     * Reports false when no manager exists, for example after finishRecord.
     */
    fun isCurrentRunning() = screenRecordManger?.isRunning ?: false

    /**
     * 开始录屏
     */
    fun startRecord(context: Context, from: String, packageName: String? = null) {
        L.d("开始录屏")
        // Without a projection, nothing is recorded here. PermissionActivity gets the capture
        // intent, and recording starts later from setMediaProjection.
        if (mediaProjectionManager == null || mediaProjection == null) {
            L.d(
                "my_record 开始录屏",
                mediaProjectionManager == null,
                mediaProjection == null
            )
            PermissionActivity.start(context, from, packageName, getScreenRecordPermission(context))
            return
        }

        // If the manager is null, the call returns without any toast or event.
        screenRecordManger?.run {
            if (isRunning) {
                L.d("my_record 正在录制中,请先保存")
                ToastUtil.showShort(R.string.record_working)
                Analytics.kind(RecordEvent.EVENT_START_RECORD_FAILED)
                    .put("recorderror", "start failed, is recording").send()
                return
            } else {
                // The listener hears about the start only when the manager reports success.
                if (screenRecordManger?.startRecord() == true) {
                    L.d("my_record", "按理说应该回调过去了")
                    listener?.onStartRecord()
                }
            }
        }
    }

    /**
     * 初始化路径
     */
    private fun initPath() {
        // Uses the manager's static paths and makes sure both directories exist. The !! operators
        // throw if either path is null.
        rootDirPath = ScreenRecordManger.saveDirectory
        rootSdkPath = ScreenRecordManger.saveRecordDirectory
        FileHelper.getInstance().hasFileDir(rootDirPath)
        FileHelper.getInstance().hasFileDir(rootSdkPath)

        rootFile = File(rootDirPath!!)
        rootSdkFile = File(rootSdkPath!!)
    }

    private fun setMediaProjection(resultCode: Int, data: Intent?) {
        L.d("my_record 设置录屏参数", resultCode, data)
        // If mediaProjectionManager is null, the projection stays null and is still handed to the
        // manager.
        mediaProjection = mediaProjectionManager?.getMediaProjection(resultCode, data)

        screenRecordManger?.apply {
            setMediaProject(mediaProjection)
            setConfig(width, height, densityDpi)
        }
        // This completes the flow begun in startRecord: recording starts right after consent is
        // granted.
        if (screenRecordManger?.startRecord() == true) {
            L.d("my_record", "按理说应该回调过去了")
            listener?.onStartRecord()
        }
    }

    fun onActivityResult(resultCode: Int, data: Intent) {
        L.d("my_record 允许录屏后开始录屏功能", resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                //系统弹出录屏 dialog 之后调用
                Handler().postDelayed(
                    {
                        setMediaProjection(resultCode, data)
                    }, 150
                )
            }
            else -> {
                ToastUtil.showShort(R.string.record_unsupport)
                Analytics.kind(RecordEvent.EVENT_START_RECORD_FAILED)
                    .put("recorderror", "start failed, permission is invalid").send()
                listener?.onStartRecordFailed()
            }
        }
    }

    fun getListener(): OnVideoRecordListener? = listener

    fun setListener(listener: OnVideoRecordListener) {
        this.listener = listener
    }

    /**
     * Only notifies the listener; the manager is left untouched whether or not it is recording.
     */
    fun broadcastStopGameRecord() {
        listener?.onSaveAndStopRecord()
        L.d("my_record 在不在运行录屏，都执行下一步")
    }

    /**
     * A failure while finishing is logged and reported, and the singleton is still reset. If no
     * manager exists, nothing is reset.
     */
    fun finishRecord() {
        screenRecordManger?.let {
            try {
                it.finishRecord()
            } catch (e: Exception) {
                e.printStackTrace()
                Analytics.kind(RecordEvent.EVENT_FINISH_RECORD_FAILED)
                    .put("recorderror", "finish failed, message:${e.message}, cause:${e.cause}")
                    .send()
            }
            screenRecordManger = null
            helper = null
        }
    }

    /**
     * Screen size is measured again on every call, but the paths are set up only once.
     */
    fun initMetric(context: Context) {
        getScreenSize(context)
        // 初始化目录
        if (rootDirPath == null || rootFile == null) {
            initPath()
        }
    }


    /**
     * 获取屏幕尺寸
     */
    private fun getScreenSize(context: Context) {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        val d = windowManager.defaultDisplay
        val p = Point()
        d.getRealSize(p)
        densityDpi = metrics.densityDpi
        // Keeps the larger of the two sizes, because getMetrics can leave out system decoration
        // areas. For example, metrics height 2220 and real height 2340 give 2340.
        width = if (metrics.widthPixels < p.x) {
            p.x
        } else {
            metrics.widthPixels
        }
        height = if (metrics.heightPixels < p.y) {
            p.y
        } else {
            metrics.heightPixels
        }
        L.d("initRecorder", "point.X", p.x, "point.Y", p.y)
    }

    fun saveScreenRecord(
        isFreeRecord: Boolean = true,
        context: Context,
        callback: (File, String) -> Unit,
    ) {
        FileHelper.getInstance().hasFileDir(ScreenRecordManger.saveDirectory)
        FileHelper.getInstance().hasFileDir(ScreenRecordManger.rootSDKDir)
        // Throws if the manager or its videoPath is null.
        val file = File(screenRecordManger?.videoPath!!)

        // When the file is missing, a failure is reported and the callback is never called.
        if (!file.exists() || !file.isFile) {
            L.e("my_record，文件不存在！当前录制的路径", screenRecordManger?.videoPath, file.isFile)
            Analytics.kind(RecordEvent.EVENT_SAVE_RECORD_FAILED)
                .put("recorderror", "save failed, cache file doesn't exist").send()
            return
        }
        when (isFreeRecord) {
            true -> {
                // saveLocalVideo returns a pair: its first value is used as success, and its
                // second is reported as the error text.
                val resultPair = VideoUtils.saveLocalVideo(context, rootSdkPath, file, callback)
                if (!resultPair.first) {
                    Analytics.kind(RecordEvent.EVENT_SAVE_RECORD_FAILED)
                        .put("recorderror", resultPair.second).send()
                }
            }
            false -> {
                executeVideo(file, rootSdkPath, context, callback)
            }
        }
    }

    private fun executeVideo(
        item: File,
        rootSdkPath: String?,
        context: Context,
        callback: (File, String) -> Unit,
    ) {
        // Returns at once; trimming and saving run on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            var newFile = item
            // If the duration is unknown, falling back to interval - 1 skips the trim. With
            // interval 30000 and duration 45000, startTime is 15000, and the cut from 15000 to
            // 45000 keeps the last 30 seconds.
            val videoTotalTime = VideoUtils.getVideoTotalTime(newFile) ?: (interval - 1)
            L.d("录制视频总时长", videoTotalTime)
            if (videoTotalTime > interval) {
                L.d("录制视频总时长大于裁剪时长", videoTotalTime, item.absolutePath)
                val startTime = videoTotalTime - interval
                L.d(
                    "录制视频裁剪时间",
                    startTime,
                    videoTotalTime
                )
                val outPutFilePath = FileEditorUtil.executeCutVideo(
                    context,
                    item.absolutePath,
                    startTime,
                    videoTotalTime,
                    VideoInvocationHandler(object : OnVideoProgressListener {
                        override fun onProgress(percent: Int) {
                            L.d("录制视频裁剪进度", percent)
                        }

                    })
                )
                // If the cut yields no path, the untrimmed original is saved. The original is
                // deleted only after a successful cut.
                if (outPutFilePath != null) {
                    newFile = File(outPutFilePath)
                    FileHelper.deleteFile(item)
                    L.d("my_record 录制视频最终裁剪完成后", outPutFilePath)
                }
            }
            val resultPair = VideoUtils.saveLocalVideo(context, rootSdkPath, newFile, callback)
            if (!resultPair.first) {
                Analytics.kind(RecordEvent.EVENT_SAVE_RECORD_FAILED)
                    .put("recorderror", resultPair.second).send()
            }
        }
    }

    /**
     * onEndRecord fires before stopping, even when there is no manager. In that case the method
     * returns false.
     */
    fun stopRecord(): Boolean {
        listener?.onEndRecord()
        return screenRecordManger?.stopRecord() ?: false
    }

    /**
     * Creates mediaProjectionManager on first use and returns its capture intent, or null when
     * there is no manager.
     */
    private fun getScreenRecordPermission(context: Context): Intent? {
        var permissionIntent: Intent? = null
        if (mediaProjectionManager == null) {
            mediaProjectionManager =
                context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        }
        mediaProjectionManager?.let {
            permissionIntent = it.createScreenCaptureIntent()
        } ?: ToastUtil.showShort("初始化数据为空")
        return permissionIntent
    }

    /**
     * 暂停录屏
     */
    fun pauseRecorder() {
        // Does nothing when there is no manager.
        screenRecordManger?.pauseRecorder()
    }

    /**
     * 重新开始录屏
     */
    fun resumeRecorder() {
        screenRecordManger?.resumeRecorder()
    }


}
