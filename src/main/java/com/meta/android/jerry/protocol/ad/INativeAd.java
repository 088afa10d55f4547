/*
 * Native ad contract: a load listener receives loaded ads or a failure reason. A ready ad is shown
 * from an Activity or into a given ViewGroup, with show, click, close and errors sent to
 * NativeAdListener.
 */
package com.meta.android.jerry.protocol.ad;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

public interface INativeAd {

    interface INativeAdLoadListener {
        void onAdReceived(List<INativeAd> nativeAds);

        void onAdLoadFailed(String reasons);
    }

    interface NativeAdListener {
        void onShow();

        void onShowClick();

        void onShowClose();

        void onShowError(String reasons);
    }

    boolean isAdReady();

    void showAd(Activity activity, NativeAdListener nativeAdListener);

    void showAd(ViewGroup viewGroup, NativeAdListener nativeAdListener);
}
