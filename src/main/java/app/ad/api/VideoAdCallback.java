package app.ad.api;

import com.meta.android.jerry.protocol.ad.IVideoAd;

import app.AdRequest;

//视频广告回调
public interface VideoAdCallback extends AdCallback {
    /**
     * Requests video ads for adRequest; results go to the listener.
     */
    void loadAds(AdRequest adRequest, IVideoAd.IVideoAdLoadListener iVideoAdLoadListener);
}
