// Stand-in for the video player library's timer listener (PlayerBase OnTimerUpdateListener), as the covers built on app.video.cover.VideoPlayerView know it.
package lib.videoplayer.engine;

public interface PlayerListener {

    /**
     * Play position, duration (ms) and buffered percent while playing. The stand-in player decodes nothing, so it
     * has no time to report and never calls this.
     */
    default void onProgressUpdate(int currTime, int duration, int percent) {
    }
}
