/*
 * Exports a trimmed segment of a recorded video. A router-injected path, time range and JSON
 * record describe the source, and a preview bitmap sizes the layout. Once the preview is shown,
 * the clip is cut on the IO dispatcher while progress flows through VideoInvocationHandler to the
 * square progress view. A successful cut is passed with the source's directory to
 * VideoUtils.saveLocalVideo, stored through the game-record module and sent to its share screen; a
 * failure shows a toast. isCancel is shared state that back navigation sets so late callbacks stop
 * reporting, and leaving early may relaunch the recorded game.
 */
package com.meta.videoedit

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.listener.OnVideoProgressListener
import com.meta.common.record.ResIdBean
import com.meta.common.room.bean.RecordVideoEntity
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.FileHelper
import com.meta.common.utils.ToastUtil
import com.meta.common.utils.VideoInvocationHandler
import com.meta.common.utils.VideoUtils
import com.meta.p4n.trace.L
import com.meta.record.util.FileEditorUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamerecord.IGameRecordModule
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.router.interfaces.business.rating.IRatingModule
import com.meta.videoedit.view.SquareProcessView

import java.io.File

import kotlin.jvm.JvmField

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.app.common.util.StatusBarHelper
import lib.common.stats.events.AnalyticsEvents
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

@Route(path = "/video/export")
class VideoExportActivity : BaseKtActivity() {

    /**
     * The fields below are filled from the Intent extras named in each annotation when ARouter
     * inject runs in onCreate.
     */
    @Autowired(name = "videoPath")
    @JvmField
    var path: String? = null

    @Autowired(name = "startTime")
    @JvmField
    var startTime: Int = 0

    @Autowired(name = "endTime")
    @JvmField
    var endTime: Int = 0

    /**
     * The injector overwrites this default and sets null when the fromPage extra is absent.
     */
    @Autowired(name = "fromPage")
    @JvmField
    var type: String? = "game"

    @Autowired(name = "recordVideoEntity")
    @JvmField
    var videoEntity: String? = null

    private var videoInvocationHandler: VideoInvocationHandler? = null
    /**
     * Parsed from videoEntity in initView. It stays null when the JSON is absent or fails to
     * parse, which skips the game relaunch and sends null ids to the record module.
     */
    private var recordVideoEntity: RecordVideoEntity? = null
    /**
     * Directory part of path, used as the save target. For example, /sdcard/rec/a.mp4 gives
     * /sdcard/rec.
     */
    private var exportDir: String? = null
    /**
     * Set by back navigation and checked by the cut and save callbacks, so a cancelled export
     * neither shows the error toast nor opens sharing.
     */
    var isCancel: Boolean = false

    fun initView() {
        ModulesMgr.get(
            IRatingModule::class.java
        ).banRatingThisActivity(VideoExportActivity::class.java.name)
        // Without a source there is nothing to export, so the screen closes at once.
        if (path == null) {
            finishAndLaunchGame()
            return
        }
        try {
            recordVideoEntity = Gson().fromJson(
                videoEntity,
                RecordVideoEntity::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        path?.let { path ->
            val end: Int = path.lastIndexOf("/")
            exportDir = path.substring(0, end)

            val maxHeight: Int = DisplayUtil.getScreenHeight(this) / 2
            val maxWidth: Int =
                DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(36F)
            // Loads the source as a bitmap for the preview. cutVideo is called only from
            // onResourceReady, so the export starts only after this load succeeds.
            Glide.with(this).asBitmap().load(this.path).into(
                object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {

                        // scale fits the width into maxWidth and the height into maxHeight.
                        // Example: a 1080x1920 bitmap with maxWidth 972 and maxHeight 1170 gives
                        // scale min(0.9, 0.609) = 0.609, so the box is 658x1170.
                        val bitmapHeight: Int = resource.height
                        val bitmapWidth: Int = resource.width
                        val scale = Math.min(
                            maxWidth.toFloat() / bitmapWidth,
                            maxHeight.toFloat() / bitmapHeight
                        )
                        val layoutWidth: Int =
                            Math.round(scale * bitmapWidth)
                        val layoutHeight: Int = Math.round(scale * bitmapHeight)
                        val pictureParams =
                            findViewById<RelativeLayout>(R.id.rl_center_video).layoutParams
                        pictureParams.width = layoutWidth
                        pictureParams.height = layoutHeight
                        findViewById<RelativeLayout>(R.id.rl_center_video).setLayoutParams(
                            pictureParams
                        )

                        // Reveals the progress overlay just before cutting begins.
                        findViewById<View>(R.id.view_progress_export).setVisibility(View.VISIBLE)
                        val previewImageView: ImageView = findViewById(R.id.video_export)
                        previewImageView.setImageBitmap(resource)

                        cutVideo()
                    }
                }
            )

        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_video_export
    }

    override fun onBackPressed() {
        //取消剪切
        isCancel = true
        // Cancelling leaves through finishAndLaunchGame, which calls finish before
        // super.onBackPressed runs.
        finishAndLaunchGame()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this, R.color.black)
        // Injection must come before initView, which reads path and videoEntity.
        ARouter.getInstance().inject(this)
        initView()
        // videoInvocationHandler is created here, after initView has already started the preview
        // load that leads to cutVideo and its use of this handler.
        initListeners()
    }

    override fun onDestroy() {
        // Detaches the progress listener so later reports from the cut no longer reach this
        // destroyed activity's views.
        videoInvocationHandler?.listener = null
        super.onDestroy()
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            //取消剪切
            isCancel = true
            finishAndLaunchGame()
        }

        // Receives progress from the cut and pushes each value into the square progress view.
        videoInvocationHandler =
            VideoInvocationHandler(object : OnVideoProgressListener {
                override fun onProgress(progress: Int) {
                    findViewById<SquareProcessView>(R.id.view_progress_export).setCurrentProgress(
                        progress
                    )
                }
            })
    }

    fun finishAndLaunchGame() {

        L.d("裁剪的视频", "$type $recordVideoEntity")
        // Only game recordings with a non-blank package name relaunch the game; every case ends in
        // finish.
        if (type == "game") {
            if (recordVideoEntity?.packageName?.isNotBlank() == true) {
                ModulesMgr.get(
                    IPlayModule::class.java
                ).launchApp(this, recordVideoEntity?.packageName, ResIdBean.newInstance(), true)
            }
        }
        finish()
    }


    fun cutVideo() {
        Analytics.kind(
            AnalyticsEvents.Companion.exportStart()
        ).send()
        if (path == null) {
            return
        }
        // The cut runs on the IO dispatcher, and startTime and endTime are widened to Long
        // unchanged.
        launch(Dispatchers.IO) {
            val cutPath: String? = FileEditorUtil.executeCutVideo(
                this@VideoExportActivity,
                path!!,
                startTime.toLong(),
                endTime.toLong(),
                videoInvocationHandler
            )

            if (cutPath != null) {
                findViewById<SquareProcessView>(R.id.view_progress_export).setCurrentProgress(100)
                saveExportedVideo(cutPath)
            }else{
                // A null cutPath shows the error toast only when the user has not cancelled.
                if (!isCancel){
                    ToastUtil.showShort(getString(R.string.export_error))
                }
            }
        }
    }

    fun saveExportedVideo(cutPath: String?) {
        cutPath?.let { videoFilePath ->
            val file = File(videoFilePath)
            L.d("录制视频最终裁剪完成后", videoFilePath)
            // The saved file arrives as it, and its absolute path becomes the record's recordPath
            // before the database write.
            VideoUtils.saveLocalVideo(this@VideoExportActivity, exportDir, file) { it, it_str ->
                //保存视频路径到本地成功
                L.d("裁剪的视频保存到本地", it.absolutePath)
                recordVideoEntity?.recordPath = it.absolutePath
                // A null appName reaches the module as the text "null" through toString.
                ModulesMgr.get(
                    IGameRecordModule::class.java
                ).saveRecordInDataBase(
                    it, recordVideoEntity?.gameId, recordVideoEntity?.packageName,
                    recordVideoEntity?.appName.toString()
                ) { b, recordPath ->
                    L.d("裁剪的视频", recordPath)
                    // Success needs no cancel, a true result and a non-empty path. Any other
                    // outcome, including a cancel after saving, deletes the saved output.
                    if (!isCancel && b && !recordPath.isNullOrEmpty()) {
                        //保存到数据库成功
                        Analytics.kind(AnalyticsEvents.Companion.exportSuccess())
                            .send()
                        shareRecord(true, recordPath)
                        finish()
                    } else {
                        FileHelper.deleteDirWhitFile(it)
                    }
                }
            }
        }
    }

    /**
     * Opens the share screen with the stored path and passes type as the source page.
     */
    fun shareRecord(success: Boolean, data: String?) {
        ModulesMgr.get(
            IGameRecordModule::class.java
        ).gotoShareRecord(this, data, success, type)
    }

    override fun getActName(): String {
        return "视频导出Activity"
    }

}
