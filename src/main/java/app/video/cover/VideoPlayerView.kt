/*
 * Extends the library's player base view with optional lambda hooks and playback flags that owners
 * set; onReady and onPlayingChanged do nothing here, so subclasses can override them.
 */
package app.video.cover

import android.annotation.SuppressLint
import android.content.Context
import lib.videoplayer.engine.PlayerListener
import lib.videoplayer.listener.PlayerCallback
import lib.videoplayer.view.VideoPlayerBase

/**
 * It has only a Context constructor, so it cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
open class VideoPlayerView(context: Context) : VideoPlayerBase(context), PlayerListener,
    PlayerCallback {

    /**
     * Each hook defaults to null until an owner assigns it.
     */
    var onPrepared: (() -> Unit)? = null
    var onCompletion: (() -> Unit)? = null
    var onStateChanged: ((Boolean) -> Unit)? = null
    var onBuffering: (() -> Unit)? = null
    var onError: (() -> Unit)? = null
    var onRelease: (() -> Unit)? = null
    var onFullScreenChanged: ((fullscreen: Boolean) -> Unit)? = null

    /**
     * The defaults are no looping, sound on and proxy on.
     */
    var looping = false
    var muted = false
    var proxyEnabled = true

    open fun onReady() {}

    /** isMute: whether the volume is 0 (AssistPlayer.updateControllerEnd). */
    open fun onPlayingChanged(isMute: Boolean) {}

}
