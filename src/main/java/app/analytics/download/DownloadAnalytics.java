/*
 * Holds one analytics event, named download, which callers reach through the shared instance's
 * getter or the static field.
 */
package app.analytics.download;

import com.meta.analytics.Event;

public final class DownloadAnalytics {
    public static final DownloadAnalytics INSTANCE = new DownloadAnalytics();

    public static final Event downloadEvent = new Event("download", "下载游戏的时间和状态");

    public final Event getDownloadEvent() {
        return downloadEvent;
    }

}
