// Stand-in for the video player library's logger (PlayerBase PLog), under the package AssistPlayer imports.
package shared.player.core.base.log;

import player.sdk.core.base.log.PlayerLog;

public final class PlayerFlags {

    private PlayerFlags() {
    }

    public static void log(String tag, String msg) {
        PlayerLog.d(tag, msg);
    }
}
