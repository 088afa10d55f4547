/*
 * Turns player event codes into analytics reports, each tagged with the start position of the
 * "home_key" player as gid. Two private fields carry state between calls: the data source set by
 * -99001, and a start timestamp that -99006 and -99004 set only once a data source exists. The
 * stop-like codes and -99005 read that timestamp to send a play duration and then zero it, so one
 * start is measured at most once. Events must arrive in player order for durations to mean
 * anything.
 */
package app.config

import android.os.Bundle
import app.main.tracking.event.kind.AnalyticsEvents
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.analytics.Analytics
import com.meta.base.video.AssistPlayer

object PlaybackTracker {

    /**
     * -1 means no timing has started, 0 means the last interval was already handled, and a
     * positive value is the epoch millis when timing began; only positive values produce a
     * duration.
     */
    private var startTime: Long = -1

    /**
     * Stays null until a -99001 event with a bundle arrives; while it is null, starts are not
     * timed.
     */
    private var dataSource: DataSource? = null

    fun onPlayerEvent(event: Int, bundle: Bundle?) {
        when (event) {
            -99057 -> {
                Analytics.kind(AnalyticsEvents.playerEvent99057())
                    .put(
                        "gid",
                        AssistPlayer.getInstance("home_key").startPosition
                    )
                    .send()
            }
            -99056 -> {
                Analytics.kind(AnalyticsEvents.playerEvent99056())
                    .put(
                        "gid",
                        AssistPlayer.getInstance("home_key").startPosition
                    )
                    .send()
            }
            -99055 -> {
                Analytics.kind(AnalyticsEvents.playerEvent99055())
                    .put(
                        "gid",
                        AssistPlayer.getInstance("home_key").startPosition
                    )
                    .send()
            }
            -99054 -> {
                Analytics.kind(AnalyticsEvents.playerEvent99054())
                    .put(
                        "gid",
                        AssistPlayer.getInstance("home_key").startPosition
                    )
                    .send()
            }
            -99053 -> {
                Analytics.kind(AnalyticsEvents.playerEvent99053())
                    .put(
                        "gid",
                        AssistPlayer.getInstance("home_key").startPosition
                    )
                    .send()
            }
            -99052, -99016, -99014, -99008, -99007 -> {
                // Report how long playback ran since it was started or resumed
                if (startTime > 0) {
                    // Example: started at 10000 and stopped at 10500 gives 500 ms, which is
                    // dropped; stopped at 12000 gives 2000 ms, which is sent.
                    val offsetTime = System.currentTimeMillis() - startTime
                    // Zeroed before the threshold check, so a short play is discarded rather than
                    // carried into the next stop event.
                    startTime = 0L
                    // Plays shorter than 800 ms are not reported
                    if (offsetTime < 800) return
                    Analytics.kind(AnalyticsEvents.playDuration())
                        .put(
                            "gid",
                            AssistPlayer.getInstance("home_key").startPosition
                        )
                        .put("duration", offsetTime)
                        .send()
                }
            }
            -99010 -> {
                Analytics.kind(AnalyticsEvents.playerEvent99010())
                    .put(
                        "gid",
                        AssistPlayer.getInstance("home_key").startPosition
                    )
                    .send()
            }
            -99001 -> {
                if (bundle != null) {
                    // A missing entry or one of another type makes this non-null cast throw; a
                    // null bundle keeps the previous data source.
                    dataSource = bundle.getSerializable("serializable_data") as DataSource
                }
                // A new data source cancels any running interval without reporting it.
                startTime = -1
            }
            -99006 -> {
                // Resetting first means a start with no data source leaves timing off instead of
                // keeping an older timestamp.
                startTime = -1
                if (dataSource != null) {
                    startTime = System.currentTimeMillis()
                    Analytics.kind(AnalyticsEvents.playerEvent99006())
                        .put(
                            "gid",
                            AssistPlayer.getInstance("home_key").startPosition
                        )
                        .send()
                }
            }
            -99005 -> {
                Analytics.kind(AnalyticsEvents.playerEvent99005())
                    .put(
                        "gid",
                        AssistPlayer.getInstance("home_key").startPosition
                    )
                    .send()
                // Unlike the stop group, this code sends its own event first, so that event goes
                // out even when the duration is dropped.
                if (startTime > 0) {
                    val offsetTime = System.currentTimeMillis() - startTime
                    startTime = 0L
                    // Plays shorter than 800 ms are not reported
                    if (offsetTime < 800) return
                    Analytics.kind(AnalyticsEvents.playDuration())
                        .put(
                            "gid",
                            AssistPlayer.getInstance("home_key").startPosition
                        )
                        .put("duration", offsetTime)
                        .send()
                }
            }
            -99004 -> {
                // Same start handling as -99006, with its own event.
                startTime = -1
                if (dataSource != null) {
                    startTime = System.currentTimeMillis()
                    Analytics.kind(AnalyticsEvents.playerEvent99004())
                        .put(
                            "gid",
                            AssistPlayer.getInstance("home_key").startPosition
                        )
                        .send()
                }
            }
            else -> {}
        }
    }
}
