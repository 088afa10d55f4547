// Stand-in for TTVfNative of the Toutiao/Pangle ad SDK (com.bykv.vk.openvk), which Maven Central doesn't serve: the
// SDK requests ads from its service and calls back on the main thread; here every request fails there with "no ad".
package com.bykv.vk.openvk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTVfNative {

    /** The SDK's error code for a request that got no ad. */
    public static final int CODE_NO_AD = 20001;
    public static final String MSG_NO_AD = "no ad";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface SphVfListener {
        void onError(int code, String message);

        void onSphVsLoad(TTSphObject splashObject);

        void onTimeout();
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject videoObject);

        void onRdVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoVsLoad(TTFullVideoObject videoObject);

        void onFullVideoCached();
    }

    public interface NtExpressVfListener {
        void onError(int code, String message);

        void onNtExpressVnLoad(List<TTNtExpressObject> expressObjects);
    }

    public void loadSphVs(VfSlot slot, final SphVfListener listener, int timeoutMillis) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(CODE_NO_AD, MSG_NO_AD);
            }
        });
    }

    public void loadRdVideoVr(VfSlot slot, final RdVideoVfListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(CODE_NO_AD, MSG_NO_AD);
            }
        });
    }

    public void loadFullVideoVs(VfSlot slot, final FullScreenVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(CODE_NO_AD, MSG_NO_AD);
            }
        });
    }

    public void loadBnExpressVb(VfSlot slot, final NtExpressVfListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(CODE_NO_AD, MSG_NO_AD);
            }
        });
    }
}
