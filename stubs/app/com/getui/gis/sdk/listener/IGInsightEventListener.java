// Stand-in for the GeTui GInsight SDK's init listener (com.getui.gis.sdk), which Maven Central
// doesn't serve.
package com.getui.gis.sdk.listener;

public interface IGInsightEventListener {

    void onError(String error);

    /** Gets the device's giuid. */
    void onSuccess(String giuid);
}
