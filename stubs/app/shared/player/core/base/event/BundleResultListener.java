// Stand-in for the video player library's player event listener (PlayerBase OnPlayerEventListener).
package shared.player.core.base.event;

import android.os.Bundle;

public interface BundleResultListener {

    /** A player event: its code (-99001 data source set, -99031 state change, ...) and its data. */
    void onResult(int eventCode, Bundle bundle);
}
