package app.ads.reward.shift;

import com.meta.android.jerry.protocol.Wrapper;
import com.meta.android.jerry.protocol.ad.VideoAd;

/**
 * Decides which ad a loaded video is delivered as. No position is configured for a shift, so the
 * loaded video itself is passed back.
 */
public final class RewardShifter {

    public interface ShiftCallback {
        void onComplete(VideoAd result);
    }

    private RewardShifter() {
    }

    public static void shift(int pos, Wrapper wrapper, VideoAd video, ShiftCallback callback) {
        if (callback != null) {
            callback.onComplete(video);
        }
    }
}
