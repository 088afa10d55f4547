/*
 * Abstract video ad that combines BaseAd's id, price and expiry state with the IVideoAd contract;
 * subclasses implement both loading variants.
 */
package com.meta.android.jerry.protocol.ad;

import android.content.Context;

import com.meta.android.jerry.protocol.LoadCallback;

public abstract class VideoAd extends BaseAd implements IVideoAd {

    public VideoAd(AdInfo adInfo) {
        super(adInfo);
    }

    public abstract void loadAd(Context context, LoadCallback loadCallback);

    public abstract void loadAd(Context context, LoadCallback loadCallback, AdEventListener adEventListener);
}
