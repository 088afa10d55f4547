/*
 * Shows one recorded video, reached through an ARouter route that injects the entity into
 * videoInfo, and offers back, edit and share actions. onCreate must inject before initView,
 * because initView loads the cover and hands videoInfo's path to the shared RecordPlayer, along
 * with callbacks that touch this screen's views. Edit and share serialise the entity with Gson,
 * open the other module and finish this screen. onPause pauses the player, and onDestroy replaces
 * the callbacks so the player no longer reaches into this screen.
 */
package com.meta.gamerecord.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.gone
import com.meta.common.room.bean.RecordVideoEntity
import com.meta.common.utils.OneClickUtil
import com.meta.gamerecord.R
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamerecord.IGameRecordModule
import com.meta.router.interfaces.business.rating.IRatingModule
import com.meta.router.interfaces.business.videoedit.IVideoEditModule
import app.myrecord.RecordPlayer
import app.common.myrecord.analytics.RecordTrackEvents
import com.bumptech.glide.Glide
import com.app.common.util.StatusBarHelper
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.activity_my_record_video_play.*

@Route(path = "/gamerecord/recordplay")
class MyRecordVideoPlayActivity : BaseKtActivity(), View.OnClickListener {

    // Null until ARouter.inject runs in onCreate, so nothing may read it earlier.
    @Autowired(name = "recordInfo", required = true)
    @JvmField
    var videoInfo: RecordVideoEntity? = null

    companion object {
        /**
         * Request code passed to the share screen; onActivityResult finishes this screen only when
         * that request returns RESULT_OK.
         */
        const val SHARE_MY_RECORD_CALL_BACK = 11
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_record_video_play
    }

    val gson: Gson by lazy { Gson() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.d("my_record", requestCode, resultCode)
        if (requestCode == SHARE_MY_RECORD_CALL_BACK && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // Clicks that OneClickUtil flags as a quick repeat for this view id are dropped before
            // any action runs.
            if (OneClickUtil.checkQuikClick(v.id)) {
                return
            }
            when (v) {
                iv_my_record_play_back -> finish()
                tv_edit_video -> {
                    ModulesMgr.get(IVideoEditModule::class.java).gotoVideoEdit(
                        this,
                        videoInfo?.recordPath ?: "",
                        "photo",
                        gson.toJson(videoInfo)
                    )
                    finish()
                    Analytics.kind(RecordTrackEvents.recordClick.editVideo()).send()
                }
                tv_share_video -> {
                    Analytics.kind(RecordTrackEvents.recordClick.shareVideo()).send()
                    ModulesMgr.get(IGameRecordModule::class.java).gotoShareRecord(
                        this,
                        gson.toJson(videoInfo),
                        false,
                        "photo",
                        SHARE_MY_RECORD_CALL_BACK
                    )
                    finish()
                }
            }
        }
    }

    override fun getActName(): String =
        "播放录屏Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        StatusBarHelper.setup(this)
        ModulesMgr.get(IRatingModule::class.java).banRatingThisActivity(MyRecordVideoPlayActivity::class.java.name)
        L.d("my_record", videoInfo)
        initView()
    }

    fun initView() {

        Glide.with(this).load(videoInfo?.recordPath)
            .placeholder(R.color.color_f8f8f8).into(iv_my_record_play_video_cover)
        iv_my_record_play_back.setOnClickListener(this)

        tv_edit_video.setOnClickListener(this)
        tv_share_video.setOnClickListener(this)

        // Inside run, this is RecordPlayer, so the activity is named with a label; both callbacks
        // are set before playRecord starts.
        RecordPlayer.run {
            startPlayer(this@MyRecordVideoPlayActivity)
            // Hides the cover once the player invokes its complete callback.
            completeAction = {
                iv_my_record_play_video_cover.gone()
            }
            // A retry replays the same path into the same container.
            retryAction = {
                playRecord(videoInfo?.recordPath, fl_my_record_play_video)
            }
            playRecord(videoInfo?.recordPath, fl_my_record_play_video)
            pauseIfPlaying()
        }
    }

    override fun onDestroy() {
        // RecordPlayer outlives this activity, so both callbacks, which capture its views, are
        // reset before it is destroyed.
        RecordPlayer.clearCompleteAction()
        RecordPlayer.retryAction = {}
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        RecordPlayer.pauseIfPlaying()
    }
}
