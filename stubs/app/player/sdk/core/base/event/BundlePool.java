// Stand-in for the video player library's bundle pool (PlayerBase BundlePool): bundles for the events and requests covers send.
package player.sdk.core.base.event;

import android.os.Bundle;

public final class BundlePool {

    private BundlePool() {
    }

    /**
     * A fresh, empty bundle (the stand-in pools nothing).
     */
    public static Bundle obtain() {
        return new Bundle();
    }
}
