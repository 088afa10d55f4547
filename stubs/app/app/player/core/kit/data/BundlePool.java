// Stand-in for the video player library's bundle pool (PlayerBase BundlePool), under the package MyRecordControllerCover imports.
package app.player.core.kit.data;

import android.os.Bundle;

public final class BundlePool {

    private BundlePool() {
    }

    public static Bundle obtain() {
        return player.sdk.core.base.event.BundlePool.obtain();
    }
}
