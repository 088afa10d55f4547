// Stand-in for the video player library's player state access for covers (PlayerBase PlayerStateGetter).
package videoplayer.cover;

public interface PlayerStateProvider {

    /** The playback state, as in event -99031 (see shared.common.media.video.RelationAssist). */
    int getState();

    boolean isBuffering();
}
