/*
 * A routed activity that plays an existing AssistPlayer full screen. In onCreate, ARouter
 * injection fills assistName and isHorVideo, and the player registered under that name is then
 * played into pl_video_container. The requested orientation is changed only when the current one
 * does not fit the video. onPause pauses the player and onDestroy calls restorePlayer on it. If no
 * player is found, nothing plays, and both lifecycle calls are skipped through the isInitialized
 * check.
 */
package com.meta.base.video.full

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.base.video.AssistPlayer
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.base.video.R
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import kotlin.jvm.JvmField

@Route(name = "视频全屏播放", path = "/player/fullscreen")
class PlayerFullScreenActivity : BaseKtActivity() {

    override fun getActName(): String =
        "activity:视频全屏播放"

    /**
     * Filled by ARouter (PlayerFullScreenActivity$$ARouter$$Autowired) from the intent extra
     * "key_player_orientation"; stays false when absent.
     */
    @JvmField
    var isHorVideo = false //是否是横屏视频

    private lateinit var assistPlayer: AssistPlayer

    /**
     * Filled from the intent extra "key_player_assist_name" during injection and used as the
     * lookup key for AssistPlayer.getInstance.
     */
    @JvmField
    var assistName: String = ""

    override fun layoutId() = R.layout.layout_full_screen_player

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen awake for as long as this window is showing.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        window.statusBarColor = Color.BLACK
        // This must run before the player lookup below, because assistName and isHorVideo hold
        // their defaults until it does.
        ARouter.getInstance().inject(this)

        findViewById<ImageView>(R.id.iv_close).setOnAntiViolenceClickListener {
            finish()
        }

        // A null result leaves assistPlayer uninitialized and skips both playback and the
        // orientation change.
        AssistPlayer.getInstance(assistName)?.let {
            assistPlayer = it
            assistPlayer.play(findViewById<MetaVideoPlayerLayout>(R.id.pl_video_container))
            // For example, a landscape video opened while the device is in portrait requests
            // LANDSCAPE; if the orientation already matches, nothing is requested.
            if (isHorVideo) {  //横屏视频,竖屏打开
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            } else { //竖屏视频，，横屏打开
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard is needed because the lateinit property is assigned only when a player was
        // found.
        if (::assistPlayer.isInitialized) {
            assistPlayer.restorePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused whenever the activity leaves the foreground.
        if (::assistPlayer.isInitialized) {
            assistPlayer.pause()
        }
    }
}
