/*
 * Callback contract for an ad's lifecycle, from loading and caching through show, click, skip,
 * reward, completion and close. Every event passes the ad and an integer priceEcpm, and both error
 * events add a message and a code.
 */
package com.meta.android.jerry.protocol.ad;

public interface AdEventListener {

    void onAppInvokeShow(BaseAd ad, int priceEcpm);

    void onShow(BaseAd ad, int priceEcpm);

    void onShowClose(BaseAd ad, int priceEcpm);

    void onShowClick(BaseAd ad, int priceEcpm);

    void onShowError(BaseAd ad, int priceEcpm, String message, int code);

    void onShowSkip(BaseAd ad, int priceEcpm);

    void onShowReward(BaseAd ad, int priceEcpm);

    void onAdCached(BaseAd ad, int priceEcpm);

    void onAdLoad(BaseAd ad, int priceEcpm);

    void onAdLoadSuccess(BaseAd ad, int priceEcpm);

    void onAdLoadError(BaseAd ad, int priceEcpm, String message, int code);

    void onShowComplete(BaseAd ad, int priceEcpm);
}
