// Stand-in for TTFullVideoObject of the Toutiao/Pangle ad SDK (com.bykv.vk.openvk), which Maven Central doesn't serve:
// a loaded full-screen video; the stand-in SDK never loads one.
package com.bykv.vk.openvk;

import android.app.Activity;

import java.util.Map;

public interface TTFullVideoObject {

    interface FullVideoVsInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    int getInteractionType();

    int getFullVideoAdType();

    Map<String, Object> getMediaExtraInfo();

    void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showFullVideoVs(Activity activity);
}
