// Stand-in for TTSphObject of the Toutiao/Pangle ad SDK (com.bykv.vk.openvk), which Maven Central doesn't serve: a
// loaded splash ad; the stand-in SDK never loads one.
package com.bykv.vk.openvk;

import android.view.View;

public interface TTSphObject {

    interface VfInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();

        void onTimeOver();
    }

    View getSplashView();

    int getInteractionType();

    void setSplashInteractionListener(VfInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);
}
