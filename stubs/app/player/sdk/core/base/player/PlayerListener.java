// Stand-in for the video player library's timer listener (PlayerBase OnTimerUpdateListener), under the package ControllerCover imports.
package player.sdk.core.base.player;

public interface PlayerListener {

    /**
     * Play position, duration (ms) and buffered percent while playing; never called by the stand-in player,
     * which decodes nothing.
     */
    void onTimerUpdate(int position, int duration, int bufferPercent);
}
