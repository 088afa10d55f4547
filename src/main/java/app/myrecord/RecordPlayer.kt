/*
 * Plays recorded videos through one keyed AssistPlayer shared by the whole object. Callers set
 * retryAction and completeAction, call startPlayer to configure the player, attach it to an
 * activity and hook its event callback, then call playRecord to play a local file path inside a
 * container; the callback rewinds and fires those actions for the codes it handles.
 */
package app.myrecord

import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.render.AspectRatio
import com.meta.base.video.AssistPlayer
import com.meta.common.utils.ToastUtil
import com.meta.gamerecord.R
import com.meta.p4n.trace.L
import java.io.File
import app.base.util.MediaUriHelper
import common.support.resource.text.ResourceHelper
import shared.player.core.base.event.BundleResultListener

object RecordPlayer {

    private const val KEY_PLAYER = "my_record_key"
    /**
     * Global and replaced by each assignment; the event callback invokes it right after seekTo(0).
     */
    var retryAction: (() -> Unit)? = null
    var completeAction: (() -> Unit)? = null

    fun clearCompleteAction() {
        completeAction = null
    }

    /**
     * Fetched from AssistPlayer.getInstance with the fixed key on every access instead of being
     * stored in a field.
     */
    val player: AssistPlayer
        get() = AssistPlayer.getInstance(KEY_PLAYER)

    fun pauseIfPlaying() {
        if (player.isPlaying) player.pause()
    }

    fun startPlayer(activity: FragmentActivity) {
        player.setMute(false)
            .setShowController(false)
            .setAutoPlay(true)
            .setShowCompleteCover(false)
            .setAspectRatio(AspectRatio.AspectRatio_ORIGIN)
            .attach(activity, activity)
        // Codes not listed are ignored; where seekTo(0) comes first, the action runs with the
        // player already rewound.
        player.setEventCallback(BundleResultListener { code, _ ->
            // player event codes delivered by the callback
            when (code) {
                -99006 -> completeAction?.invoke()
                -99016 -> {
                    player.seekTo(0)
                    retryAction?.invoke()
                }
                -99004 -> {
                    player.seekTo(0)
                    completeAction?.invoke()
                }
            }
        })
    }

    fun playRecord(playUri: String?, container: ViewGroup) {
        // A null or empty path shows an error toast and plays nothing; otherwise the path is
        // wrapped in a File and converted to a Uri by MediaUriHelper with a video mime type.
        if (playUri.isNullOrEmpty()) {
            ToastUtil.showShort(ResourceHelper.getString(R.string.video_play_error))
            return
        }
        L.d("my_record", playUri, Uri.parse(playUri).toString())

        player.play(container, DataSource().apply {
            uri = MediaUriHelper.toUri(container.context, "video/*", File(playUri))
        }, true)
    }
}
