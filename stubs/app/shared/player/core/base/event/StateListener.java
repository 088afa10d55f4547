// Stand-in for the video player library's error event listener (PlayerBase OnErrorEventListener).
package shared.player.core.base.event;

import android.os.Bundle;

public interface StateListener {

    /** A playback error; the stand-in player decodes nothing, so it raises none. */
    void onStateEvent(int code, Bundle bundle);
}
