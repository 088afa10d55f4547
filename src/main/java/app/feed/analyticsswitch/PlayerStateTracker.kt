/*
 * Turns player event codes into analytics: it times playback from a start code to a stop code and
 * sends the duration, and sends click events for some other codes. The data source and start time
 * live in this single object, so every player that feeds it shares one timer.
 */
package app.feed.analyticsswitch

import android.os.Bundle

import app.feed.events.FeedEvents
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.analytics.Analytics

object PlayerStateTracker {
    private var dataSource: DataSource? = null
    /**
     * -1 means no timer is running, 0 means the last interval was already handled, and a positive
     * value is the start time in milliseconds.
     */
    private var startTimeMs: Long = -1

    fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99001 -> {
                if (bundle != null) {
                    dataSource = bundle.getSerializable("serializable_data") as DataSource
                }
                startTimeMs = -1L
            }

            -99004, -99006 -> {
                startTimeMs = -1
                // Timing starts only after a data source has been seen.
                if (dataSource != null) {
                    startTimeMs = System.currentTimeMillis()
                }
            }

            // 播放时长不足800ms时不上报
            -99005, -99014, -99016, -99052 -> {
                // A value of 0 or less means there is no open interval, so repeated stop codes
                // report at most once per start.
                if (startTimeMs <= 0) return
                // For example, a start at 10,000 and a stop at 11,200 gives 1,200 ms, which is
                // sent; a stop at 10,500 gives 500 and nothing is sent.
                val stay = System.currentTimeMillis() - startTimeMs
                startTimeMs = 0
                if (stay < 800) {
                    return
                }
                Analytics
                    .kind(FeedEvents.feedVideoPlayDuration)
                    .put("duration", stay)
                    .send()
            }

            -99008, -99007 -> {
                if (startTimeMs <= 0) return
                val stay = System.currentTimeMillis() - startTimeMs
                startTimeMs = 0
                if (stay < 800) {
                    return
                }
                Analytics
                    .kind(FeedEvents.feedVideoPlayDuration)
                    .put("duration", stay)
                    .send()
            }

            -99057 -> {
                Analytics
                    .kind(FeedEvents.feedOnclickVideoSeekBar)
                    .send()
            }

            -99059 -> {
                Analytics
                    .kind(FeedEvents.feedOnclickPhotoVideo)
                    .put("DesType", "1")
                    .send()
            }
            -99061 -> {
                Analytics
                    .kind(FeedEvents.feedOnclickPhotoVideo)
                    .put("DesType", "1")
                    .send()
            }

            -99062 -> {
                Analytics
                    .kind(FeedEvents.feedOnclickVideoPause)
                    .put("DesType", "1")
                    .send()
            }
        }
    }
}
