/*
 * Video ad callback that can also load ads for given request parameters.
 */
package app.ad.api;

import com.meta.android.jerry.protocol.ad.IVideoAd;

import game.feedback.tracking.ViewParams;

//视频广告回调
public interface VideoAdCallback extends AdCallback {
    void loadAds(ViewParams adRequest, IVideoAd.IVideoAdLoadListener iVideoAdLoadListener);
}
