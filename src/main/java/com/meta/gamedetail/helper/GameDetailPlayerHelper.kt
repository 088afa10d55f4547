/*
 * Drives the shared detail-page video player: initPlayer binds it to an activity and a container
 * view with muted, gesture-locked settings and routes its events to onPlayerEvent, and playVideo
 * then plays a URL into the stored container. onPlayerEvent turns each handled event code into an
 * analytics event tagged with gameId, and for some codes also rewinds the player, invokes the
 * play-end callback or resizes the container. The container and callbacks stay in object-level
 * fields until reset clears them, so initPlayer must run before playVideo, and gameId should be
 * set before events arrive.
 */
package com.meta.gamedetail.helper

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.gamedetail.GameDetailEvents
import app.gamedetail.module.listener.BundleCallback
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.render.AspectRatio
import com.meta.analytics.Analytics
import com.meta.base.video.AssistPlayer
import com.meta.common.base.LibApp
import com.meta.common.utils.DisplayUtil

/**
 * The object holds a ViewGroup in a static field, and reset is the only place that drops it.
 */
@SuppressLint("StaticFieldLeak")
object GameDetailPlayerHelper {
    /**
     * Attached to every analytics event sent from onPlayerEvent and stays 0 until a caller assigns
     * it.
     */
    var gameId: Long = 0
    private var playerContainer: ViewGroup? = null
    private var playEndCallback: (() -> Unit)? = null
    private var sizeChangeCallback: ((Int, Int) -> Unit)? = null

    /**
     * Each call looks the player up by AssistPlayer.DETAIL_KEY, so every method here acts on the
     * player registered under that key.
     */
    fun getPlayer(): AssistPlayer {
        return AssistPlayer.get(AssistPlayer.DETAIL_KEY)
    }

    fun reset() {
        playerContainer = null
        playEndCallback = null
        sizeChangeCallback = null
    }

    fun pausePlayer() {
        getPlayer().pause()
    }

    fun setOnPlayEndCallback(callback: (() -> Unit)?) {
        playEndCallback = callback
    }

    fun setOnSizeChangeCallback(callback: ((Int, Int) -> Unit)?) {
        sizeChangeCallback = callback
    }

    fun initPlayer(activity: FragmentActivity, container: ViewGroup) {
        playerContainer = container
        getPlayer().setShowCompleteCover(true)
            .setGestureLocked(true)
            .setMute(true)
            .setControllerOption(true)
            .setEventCallback(BundleCallback(::onPlayerEvent))
            .attach(activity, activity)
        // Runs after the chained setup and attach have completed.
        getPlayer().setProgress(0)
    }

    private fun onPlayerEvent(code: Int, bundle: Bundle?) {
        when (code) {
            -99004 -> {
                // Rewinds to the start before the analytics event is sent and the play-end
                // callback runs.
                getPlayer().seekTo(0)
                Analytics.kind(GameDetailEvents.instance.videoStartPlaySuccess).put("gameId", gameId).send()
                playEndCallback?.invoke()
            }

            -99001 ->
                if (null != bundle) {
                    val source = bundle.getSerializable("serializable_data") as DataSource
                }

            -99060 ->
                Analytics.kind(GameDetailEvents.instance.videoClickSeekProcess).put("gameId", gameId).send()

            -99059 ->
                Analytics.kind(GameDetailEvents.instance.videoClickFullScreen).put("gameId", gameId).send()

            -99058 ->
                Analytics.kind(GameDetailEvents.instance.videoClickScreen).put("gameId", gameId).send()

            -99006 -> {
                // playEndCallback fires for this code as well as for -99004.
                Analytics.kind(GameDetailEvents.instance.videoPlayFinish).put("gameId", gameId).send()
                playEndCallback?.invoke()
            }

            -99016 ->
                Analytics.kind(GameDetailEvents.instance.videoClickReplay).put("gameId", gameId).send()

            -99005 ->
                Analytics.kind(GameDetailEvents.instance.videoPlayPause).put("gameId", gameId)
                    .put("duration", getPlayer().currentPosition)
                    .put("playDuration", getPlayer().duration)
                    .send()

            -99057 ->
                Analytics.kind(GameDetailEvents.instance.videoClickGoOnPlay).put("gameId", gameId).send()

            -99054 ->
                Analytics.kind(GameDetailEvents.instance.videoClickVolume).put("gameId", gameId).put("type", true).send()

            -99053 ->
                Analytics.kind(GameDetailEvents.instance.videoClickVolume).put("gameId", gameId).put("type", false).send()

            // 按屏幕宽度把播放区域调整为 16:9
            -99017 -> {
                // Without a container, either before initPlayer or after reset, the event is
                // ignored and no size callback fires.
                val layoutParams = playerContainer?.layoutParams ?: return
                val width = DisplayUtil.getScreenWidth(LibApp.context)
                // Integer division: on a 1080-pixel-wide screen, 1080 * 9 / 16 = 607, since the .5
                // is dropped.
                val height = width * 9 / 16

                // Only the layout params object is changed; requestLayout is not called here.
                layoutParams.width = width
                layoutParams.height = height

                getPlayer().setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
                // Listeners receive the same pixel size that was written to the container.
                sizeChangeCallback?.invoke(width, height)
            }
        }
    }

    fun playVideo(videoUrl: String, autoPlay: Boolean) {
        val source = DataSource(videoUrl)
        source.startPos = 0
        // startPos 0 and the 0 argument both start from the beginning; playerContainer is null if
        // initPlayer has not run or reset was called.
        getPlayer().play(playerContainer, source, true, 0, autoPlay)
    }
}
