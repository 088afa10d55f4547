/*
 * A process-wide singleton sets up a shared video player for article detail screens, ties it to an
 * activity's lifecycle and turns player event codes into analytics. initPlayer must run first,
 * because it registers the lifecycle callbacks and sends every player event into
 * dispatchPlayerEvent. That dispatcher uses playStartTime and the last data source, together with
 * the values set through the setters, to build the reported events. Since this is an object, these
 * fields are shared by every screen that uses it.
 */
package com.meta.community.detail.helper

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.core.common.analytics.AnalyticsConstants
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.analytics.Analytics
import com.meta.base.video.AssistPlayer

object ArticleDetailPlayerHelper : LifecycleObserver {

    private var dataSource: DataSource? = null
    var onFinished: (() -> Unit)? = null
        private set
    private var source: String?=null
    private var resId: String?=null
    private var gameCircleName: String?=null

    fun setSource(value:String?){source=value}
    fun setResId(value: String?){resId=value}
    fun setGameCircleName(value: String?){gameCircleName=value}

    private var playStartTime = -1L

    /**
     * Looked up by its fixed key on every access instead of being held in a field.
     */
    private val assistPlayer: AssistPlayer
        get() = AssistPlayer.get("article_detail_key")

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        assistPlayer.destroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        assistPlayer.pause()
    }

    fun initPlayer(activity: FragmentActivity) {
        // Registering this object makes pause and destroy run on the activity's ON_PAUSE and
        // ON_DESTROY.
        activity.lifecycle.addObserver(this)
        assistPlayer.setAutoPlay(true)
        // Every player event goes to dispatchPlayerEvent, which drives the timing and analytics
        // below.
        assistPlayer.setEncryptSource(true)
            .setGestureLocked(true)
            .setMute(true)
            .setControllerOption(true)
            .setEventCallback { e, b -> dispatchPlayerEvent(e, b) }
            .attach(activity, activity)
        assistPlayer.setProgress(100)
    }

    fun playDataSource(dataSource: DataSource, container: ViewGroup, autoPlay: Boolean) {
        assistPlayer.play(container, dataSource,true)
    }

    private fun dispatchPlayerEvent(e: Int, b: Bundle?) {

        when (e) {
            -99001 -> {
                // The bundle's serializable_data entry becomes the current data source, and any
                // running timer is cleared.
                b?.let {
                    dataSource =
                        it.getSerializable("serializable_data") as DataSource
                }
                playStartTime = -1L
            }
            -99006, -99004 -> {
                playStartTime = -1L
                // Timing starts only once a data source has been recorded; until then
                // playStartTime stays -1.
                if (dataSource != null) {
                    playStartTime = System.currentTimeMillis()
                }
                // Only -99004 rewinds to the start and sends a play event; both codes then invoke
                // onFinished.
                if (e == -99004) {
                    assistPlayer.seekTo(0)
                    //上报
                    Analytics.kind(AnalyticsConstants.AnalyticsEvent.videoPlayEvent())
                        .put("source", "3")
                        .put("gameCircleName", gameCircleName)
                        .put("source", source)
                        .put("resId", resId)
                        .send()
                }
                onFinished?.invoke()
            }
            // stop timing and report the watched duration
            -99016, -99014, -99052, -99008, -99007, -99005 -> {
                // A value of -1 means timing never started and 0 means the time was already
                // reported, so a second stop event sends nothing.
                if (playStartTime <= 0) return
                val playDuration = System.currentTimeMillis() - playStartTime
                playStartTime = 0L
                // Short plays are dropped: a start of 10000 and a stop at 10500 give 500 ms, which
                // is under 800, so no event is sent, but the timer is still reset.
                if (playDuration < 800) return

                Analytics.kind(AnalyticsConstants.AnalyticsEvent.videoPlayDurationEvent())
                    .put("source", "3")
                    .put("gameCircleName", gameCircleName)
                    .put("duration", playDuration)
                    .put("resId", resId)
                    .send()
            }
            -99054 -> {
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.videoEvent99054()).send()
            }
            -99053 -> {
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.videoEvent99053()).send()
            }
        }
    }
}
