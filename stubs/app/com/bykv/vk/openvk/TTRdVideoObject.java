// Stand-in for TTRdVideoObject of the Toutiao/Pangle ad SDK (com.bykv.vk.openvk), which Maven Central doesn't serve: a
// loaded rewarded video; the stand-in SDK never loads one.
package com.bykv.vk.openvk;

import android.app.Activity;

import java.util.Map;

public interface TTRdVideoObject {

    interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }

    int getInteractionType();

    int getRdVideoVrType();

    Map<String, Object> getMediaExtraInfo();

    void setRdVrInteractionListener(RdVrInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRdVideoVr(Activity activity);
}
