/*
 * Abstract splash ad that combines BaseAd's id, price and expiry state with the ISplashAd
 * contract; subclasses implement both loading variants.
 */
package com.meta.android.jerry.protocol.ad;

import android.content.Context;

import com.meta.android.jerry.protocol.LoadCallback;

public abstract class SplashAd extends BaseAd implements ISplashAd {

    public SplashAd(AdInfo adInfo) {
        super(adInfo);
    }

    public abstract void loadAd(Context context, LoadCallback loadCallback);

    public abstract void loadAd(Context context, LoadCallback loadCallback, AdEventListener adEventListener);
}
