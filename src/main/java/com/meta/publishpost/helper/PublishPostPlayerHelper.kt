/*
 * Plays publish-post videos through the shared AssistPlayer stored under PUBLISH_KEY, tied to an
 * activity's lifecycle. attach stores the activity and container, registers this object as a
 * lifecycle observer and configures the player. playVideo reads those stored references. destroy
 * runs on ON_DESTROY, releases the player and clears both references.
 */
package com.meta.publishpost.helper

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.base.video.AssistPlayer

/**
 * A singleton that keeps only the most recently attached activity and container until it is
 * destroyed. attach must run before playVideo, or playVideo does nothing.
 */
object PublishPostPlayerHelper : LifecycleObserver {

    private var activity: FragmentActivity? = null
    /**
     * Looked up on every access instead of cached.
     */
    private val player: AssistPlayer
        get() = AssistPlayer.getInstance(AssistPlayer.PUBLISH_KEY)
    private var container: ViewGroup? = null

    fun attach(activity: FragmentActivity, container: ViewGroup) {
        this.container = container
        this.activity = activity
        // Registers the observer so that destroy runs automatically when this activity is
        // destroyed.
        activity.lifecycle.addObserver(this)
        player.setGestureLocked(false)
            .setMute(false)
            .setAutoPlay(false)
            .attach(activity, activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        player.destroy()
        activity = null
        container = null
    }

    fun playVideo(videoUrl: String, isFullScreen: Boolean) {
        val activity = activity ?: return
        val container = container ?: return

        val dataSource = DataSource(videoUrl)

        // Playback always starts from the beginning of the video.
        dataSource.startPos = 0
        player.play(container, dataSource, true)
        // Entry into full screen is decided by isFullScreen once playback has started in the
        // container.
        player.enterFullScreen(activity, isFullScreen)

    }
}
