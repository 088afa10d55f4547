// Stand-in for the video player library's assist event handler (PlayerBase OnAssistPlayEventHandler): carries out
// on the player what the covers request.
package shared.player.core.base.assist;

import android.os.Bundle;

public class EventBusHelper {

    public static final int REQUEST_PAUSE = -66001;
    public static final int REQUEST_RESUME = -66003;
    /** Seek to the position (ms) under "int_data". */
    public static final int REQUEST_SEEK = -66005;
    /** Play again from the start. */
    public static final int REQUEST_REPLAY = -66013;

    /**
     * Handles the requests above; other codes are left to subclasses.
     */
    public void handleEvent(EventSource eventSource, int code, Bundle bundle) {
        switch (code) {
            case REQUEST_PAUSE:
                eventSource.pause();
                break;
            case REQUEST_RESUME:
                eventSource.start();
                break;
            case REQUEST_SEEK:
                if (bundle != null) {
                    eventSource.seekTo(bundle.getInt("int_data"));
                }
                break;
            case REQUEST_REPLAY:
                eventSource.seekTo(0);
                eventSource.start();
                break;
            default:
                break;
        }
    }
}
