// Stand-in for the video player library's log switch (PlayerBase PLog.LOG_OPEN).
package lib.videoplayer.util;

public final class PlayerFlags {

    /**
     * Whether the library's own log lines are written; on until the app turns it off.
     */
    public static boolean enabled = true;

    private PlayerFlags() {
    }
}
