// Stand-in for the video player library's time helper (PlayerBase TimeUtil), under the package MyRecordControllerCover imports.
package app.player.core.kit.util;

public final class TimeUtil {

    private TimeUtil() {
    }

    public static String getFormat(long duration) {
        return player.sdk.core.base.utils.TimeUtil.getFormat(duration);
    }
}
