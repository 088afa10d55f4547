// Stand-in for TTNtExpressObject of the Toutiao/Pangle ad SDK (com.bykv.vk.openvk), which Maven Central doesn't
// serve: a loaded express (banner) ad that renders its own view; the stand-in SDK never loads one.
package com.bykv.vk.openvk;

import android.view.View;

public interface TTNtExpressObject {

    interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    View getExpressNtView();

    void setSlideIntervalTime(int intervalMillis);

    void setExpressInteractionListener(ExpressNtInteractionListener listener);

    void render();

    void destroy();
}
