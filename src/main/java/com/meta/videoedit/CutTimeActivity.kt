package com.meta.videoedit

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.meta.common.base.BaseKtActivity
import com.meta.common.room.bean.RecordVideoEntity
import com.meta.common.utils.TimeUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.videoedit.IVideoEditModule

/**
 * The cut page of a recording: the part to keep (the whole clip, from 0 to its duration), and 完成,
 * which hands it to the export page.
 */
@Route(path = "/video/cut")
class CutTimeActivity : BaseKtActivity() {

    @Autowired(name = "videoPath")
    @JvmField
    var path: String? = null

    @Autowired(name = "fromPage")
    @JvmField
    var type: String? = null

    @Autowired(name = "recordVideoEntity")
    @JvmField
    var videoEntity: String? = null

    override fun layoutId(): Int = R.layout.activity_cut_time

    override fun getActName(): String = "视频裁剪Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        val duration = try {
            Gson().fromJson(videoEntity, RecordVideoEntity::class.java)?.videoDuration
        } catch (e: Exception) {
            null
        } ?: 0L
        findViewById<TextView>(R.id.tv_cut_time).text = TimeUtil.getVideoDuration(duration)
        findViewById<View>(R.id.image_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_cut_finish).setOnClickListener {
            ModulesMgr.get(IVideoEditModule::class.java)
                .gotoVideoExport(this, path ?: "", 0, duration.toInt(), videoEntity, type ?: "photo")
            finish()
        }
    }
}
