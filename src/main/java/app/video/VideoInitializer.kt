/*
 * Sets up the video player library once: it registers MediaPlayerEngine, selects it, enables the
 * proxy and preloading, and then initializes the library with the context.
 */
package app.video

import android.content.Context
import android.util.Log
import lib.videoplayer.engine.MediaPlayerEngine
import lib.videoplayer.manager.PlayerConfig
import lib.videoplayer.manager.PlayerInitializer
import lib.videoplayer.model.PreloadRequest
import lib.videoplayer.util.PlayerFlags

object VideoInitializer {

    fun init(context: Context) {
        Log.d("vdev", "初始化视频")

        // 注册播放器
        val preload = PreloadRequest(
            0, MediaPlayerEngine::class.java.name, "MediaPlayer"
        )
        PlayerConfig.register(preload)

        // Uses the same 0 that was passed first to the PreloadRequest above.
        PlayerConfig.setType(0)

        setProxyEnabled(true)

        PlayerConfig.setPreloadEnabled(true)

        // 初始化
        PlayerInitializer.init(context)

        // Cleared only after PlayerInitializer.init has returned.
        PlayerFlags.enabled = false
    }

    /**
     * Public, so the proxy can also be switched after init.
     */
    fun setProxyEnabled(enabled: Boolean) {
        PlayerConfig.setProxyEnabled(enabled)
    }

}
