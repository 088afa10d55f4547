/*
 * Implements GameSDK with every lifecycle method, from init through onTerminate, left as an empty
 * body, so each call returns at once with no effect.
 */
package com.meta.easygamesdk;

import android.app.Activity;
import android.app.Application;

import app.sdk.GameSDK;
import app.sdk.callback.GameSdkCallback;

public class GameSDKAdapter implements GameSDK {
    @Override
    public void init(Application application, boolean isDebug) {

    }

    @Override
    public void onMainActivityCreate(Activity activity) {

    }

    @Override
    public void onMainContentViewSet(Activity activity) {

    }

    @Override
    public void addFloatView(Activity activity) {

    }

    @Override
    public void onMainActivityDestroy(Activity activity) {

    }

    @Override
    public void onExit(Activity activity) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    /**
     * Not an override of GameSDK; the callback is never invoked, so a caller waiting on it gets no
     * result.
     */
    public void login(Activity activity, GameSdkCallback callback) {

    }
}
