// Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk), which Maven Central doesn't serve: the
// SDK reports installs, logins and events to its own service; here each is logged.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public final class Tracking {

    private static final String TAG = "ReyunTracking";

    private Tracking() {
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "debug " + debug);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.d(TAG, "init " + appKey + " " + channelId);
    }

    public static void setLoginSuccessBusiness(String account) {
        Log.d(TAG, "login " + account);
    }

    public static void setEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public static void exitSdk() {
        Log.d(TAG, "exit");
    }
}
