// Stand-in for the video player library's time helper (PlayerBase TimeUtil): the format a play time is shown in.
package player.sdk.core.base.utils;

public final class TimeUtil {

    /** Minutes and seconds. */
    public static final String FORMAT_MINUTE_SECOND = "%02d:%02d";
    /** Hours, minutes and seconds, for videos of an hour or more. */
    public static final String FORMAT_HOUR_MINUTE_SECOND = "%02d:%02d:%02d";

    private TimeUtil() {
    }

    /**
     * The format for times of a video this long (ms): with hours from one hour on.
     */
    public static String getFormat(long duration) {
        return duration >= 3600_000L ? FORMAT_HOUR_MINUTE_SECOND : FORMAT_MINUTE_SECOND;
    }
}
