/*
 * A singleton records which Toutiao units had a video cached, but only after openUpload has been
 * called. Each capture is keyed as the kind, a colon and the unit id, and kept in an
 * insertion-ordered set. Only the first capture of each key is logged.
 */
package ad.toutiao.videocache;

import android.content.Context;

import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Notes which Toutiao units have a video cached by the SDK. Capturing only happens after
 * openUpload; until then the cache signals are ignored.
 */
public final class VideoCacheManager {

    public static final String TAG = "VideoCacheManager";

    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    private Context context;
    /**
     * The flag is volatile, so an openUpload on one thread is seen by captures on others. Nothing
     * here closes it again.
     */
    private volatile boolean uploadOpen;
    private final Set<String> capturedUnits = new LinkedHashSet<>();

    private VideoCacheManager() {
    }

    public void setContext(Context context) {
        // Only the application context is kept. A null context throws here.
        this.context = context.getApplicationContext();
    }

    public void openUpload() {
        uploadOpen = true;
    }

    public void captureRewardVideo(String unitId) {
        capture("reward", unitId);
    }

    public void captureFullScreenVideo(String unitId) {
        capture("full_screen", unitId);
    }

    private void capture(String kind, String unitId) {
        if (!uploadOpen || unitId == null) {
            return;
        }
        synchronized (capturedUnits) {
            // Example: captureRewardVideo("u1") adds "reward:u1", while
            // captureFullScreenVideo("u1") adds a separate "full_screen:u1". A repeat add returns
            // false and is not logged.
            if (capturedUnits.add(kind + ":" + unitId)) {
                LoggerHelper.getInstance().d(TAG, "capture", kind, unitId);
            }
        }
    }
}
