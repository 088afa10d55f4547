// Stand-in for the video player library's logger (PlayerBase PLog), under the package MyRecordControllerCover imports.
package app.player.core.kit.flags;

import player.sdk.core.base.log.PlayerLog;

public final class PlayerFlags {

    private PlayerFlags() {
    }

    public static void log(String tag, String msg) {
        PlayerLog.d(tag, msg);
    }
}
