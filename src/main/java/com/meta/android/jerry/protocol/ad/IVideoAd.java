/*
 * Video ad contract: loading yields video ads or a failure reason. A ready ad is shown from an
 * Activity, optionally with a ContextExtra, and reports show, skip, reward, click, close and
 * errors to its VideoAdListener.
 */
package com.meta.android.jerry.protocol.ad;

import android.app.Activity;

import com.meta.android.jerry.protocol.ContextExtra;

import java.util.List;

public interface IVideoAd {

    interface IVideoAdLoadListener {
        void onAdReceived(List<IVideoAd> videoAds);

        void onAdLoadFailed(String reasons);
    }

    interface VideoAdListener {
        void onShow(); //展示

        void onShowSkip(); //点击跳过

        void onShowReward(); //完成奖励

        void onShowClick(); //被点击

        void onShowClose(); //关闭

        void onShowError(String reasons); //展示失败
    }

    boolean isAdReady();

    void showAd(Activity activity, VideoAdListener videoAdListener);

    /**
     * Same as the two-argument form but also hands the implementation a ContextExtra.
     */
    void showAd(Activity activity, VideoAdListener videoAdListener, ContextExtra contextExtra);

}
