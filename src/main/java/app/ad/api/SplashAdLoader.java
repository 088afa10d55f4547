/*
 * Adds showing a splash ad into a given container, with its listener.
 */
package app.ad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.meta.android.jerry.protocol.ad.ISplashAd;

public interface SplashAdLoader  extends AdCallback{
    void show(Activity activity, ViewGroup adRoot, ISplashAd.SplashAdListener adListener);
}
