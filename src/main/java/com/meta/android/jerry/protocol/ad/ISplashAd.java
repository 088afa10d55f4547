/*
 * Splash ad contract: loading yields splash ads or a failure reason, and showAd renders one into a
 * ViewGroup, reporting show, skip, countdown ticks, click, close and errors to SplashAdListener.
 */
package com.meta.android.jerry.protocol.ad;

import android.view.ViewGroup;

import java.util.List;

public interface ISplashAd {

    interface ISplashAdLoadListener {
        void onAdReceived(List<ISplashAd> splashAds);

        void onAdLoadFailed(String reasons);
    }

    interface SplashAdListener {
        void onShow();

        void onShowSkip();

        void onShowTick(long time);

        void onShowClick();

        void onShowClose();

        void onShowError(String reasons);
    }

    void showAd(ViewGroup viewGroup, SplashAdListener splashAdListener);
}
