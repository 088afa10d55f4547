// Stand-in for the video player library's receiver event listener (PlayerBase OnReceiverEventListener): hears what
// the covers ask of the player.
package shared.player.core.base.receiver;

import android.os.Bundle;

public interface AdStrategyHolder {

    /** A request from a cover: its code (see shared.player.core.base.assist.EventBusHelper) and its data. */
    void onEvent(int code, Bundle bundle);
}
