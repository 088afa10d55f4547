/*
 * Banner contract: a load listener receives loaded banners or a failure reason, and a ready banner
 * hands out its View, reporting show, click, close and errors to the given listener.
 */
package com.meta.android.jerry.protocol.ad;

import android.view.View;

import java.util.List;

public interface IBannerAd {

    interface IBannerAdLoadListener {
        void onAdReceived(List<IBannerAd> bannerAds);

        void onAdLoadFailed(String reasons);
    }

    interface BannerAdListener {
        void onShow();

        void onShowClick();

        void onShowClose();

        void onShowError(String reasons);
    }

    boolean isAdReady();

    void setRefresh(int seconds);

    View getBannerAdView(BannerAdListener bannerAdListener);
}
