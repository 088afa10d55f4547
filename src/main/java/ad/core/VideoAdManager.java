package ad.core;

import com.meta.android.jerry.protocol.AdLibType;
import com.meta.android.jerry.protocol.ad.IVideoAd;
import com.meta.android.sdk.common.log.LoggerHelper;

import ads.preload.manager.AbstractAdManager;
import app.ad.api.VideoAdCallback;
import app.ad.video.VideoAdLoader;
import game.feedback.tracking.ViewParams;

/**
 * Shared manager of the video ad library (type 1). The request's level is the position and its
 * count the number of ads, as in AbstractAdManager.onResult.
 */
public final class VideoAdManager extends AbstractAdManager implements VideoAdCallback {

    private static final String TAG4 = "l";
    private static final VideoAdManager INSTANCE = new VideoAdManager();

    private VideoAdManager() {
        super(AdLibType.AD_LIB_TYPE_VIDEO);
    }

    public static VideoAdManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAds(ViewParams adRequest, IVideoAd.IVideoAdLoadListener iVideoAdLoadListener) {
        LoggerHelper.getInstance().d(TAG4, "loadAds", adRequest.getLevel(), adRequest.getCount());
        new VideoAdLoader(adRequest.getLevel()).load(adRequest.getCount(), iVideoAdLoadListener);
    }
}
