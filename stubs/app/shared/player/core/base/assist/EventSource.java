// Stand-in for the video player library's player, as its assist event handler drives it (PlayerBase AssistPlay).
package shared.player.core.base.assist;

public interface EventSource {

    void pause();

    void start();

    void seekTo(int msec);
}
