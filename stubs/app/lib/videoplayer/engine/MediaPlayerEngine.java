// Stand-in for the video player library's decoder on Android's MediaPlayer (PlayerBase SysMediaPlayer): registered by
// class name only; the stand-in player decodes nothing, so it has no members.
package lib.videoplayer.engine;

public class MediaPlayerEngine {
}
