package app.video

import android.content.Context
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.LazyUtil
import java.io.Closeable

/**
 * Small helpers of the video player code: play-time text, stream closing and dp conversion.
 */
object IoUtils {

    private const val FORMAT_HOUR_MINUTE_SECOND = "%02d:%02d:%02d"

    /**
     * The time (ms) in the format the player's TimeUtil.getFormat gave for the video's duration: hours, minutes
     * and seconds for the hour format, otherwise minutes and seconds. Negative times count as 0; an empty format
     * gives an empty text.
     */
    fun formatTime(format: String, time: Int): String {
        val totalSeconds = if (time <= 0) 0 else time / 1000
        val seconds = totalSeconds % 60
        return if (format == FORMAT_HOUR_MINUTE_SECOND) {
            String.format(format, totalSeconds / 3600, totalSeconds / 60 % 60, seconds)
        } else {
            String.format(format, totalSeconds / 60, seconds)
        }
    }

    /**
     * Same as formatTime.
     */
    fun formatProgress(format: String, time: Int): String = formatTime(format, time)

    /**
     * Closes the stream, if any; a failure to close is ignored.
     */
    fun close(closeable: Closeable?) = LazyUtil.close(closeable)

    fun dp(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
