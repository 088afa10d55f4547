// Stand-in for the video player library's settings (PlayerBase PlayerConfig): the decoders registered, the one chosen
// and the proxy and preload switches. The stand-in player decodes and loads nothing, so it only keeps them.
package lib.videoplayer.manager;

import android.util.SparseArray;

import lib.videoplayer.model.PreloadRequest;

public final class PlayerConfig {

    private static final SparseArray<PreloadRequest> decoders = new SparseArray<>();
    private static int type;
    private static boolean proxyEnabled;
    private static boolean preloadEnabled;

    private PlayerConfig() {
    }

    public static void register(PreloadRequest request) {
        decoders.put(request.id, request);
    }

    /**
     * Chooses the registered decoder with this id.
     */
    public static void setType(int id) {
        type = id;
    }

    public static void setProxyEnabled(boolean enabled) {
        proxyEnabled = enabled;
    }

    public static void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }
}
