/*
 * Abstract native ad that combines BaseAd's id, price and expiry state with the INativeAd
 * contract; subclasses implement both loading variants.
 */
package com.meta.android.jerry.protocol.ad;

import android.content.Context;

import com.meta.android.jerry.protocol.LoadCallback;

public abstract class NativeAd extends BaseAd implements INativeAd {

    public NativeAd(AdInfo adInfo) {
        super(adInfo);
    }

    public abstract void loadAd(Context context, LoadCallback loadCallback);

    public abstract void loadAd(Context context, LoadCallback loadCallback, AdEventListener adEventListener);
}
