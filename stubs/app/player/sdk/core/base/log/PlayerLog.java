// Stand-in for the video player library's logger (PlayerBase PLog): writes while lib.videoplayer.util.PlayerFlags.enabled is on.
package player.sdk.core.base.log;

import android.util.Log;

import lib.videoplayer.util.PlayerFlags;

public final class PlayerLog {

    private PlayerLog() {
    }

    public static void d(String tag, String msg) {
        if (PlayerFlags.enabled) {
            Log.d(tag, msg);
        }
    }
}
