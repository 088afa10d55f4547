// Stand-in for Meta's Pandora A/B-test SDK (com.meta.pandora), which Maven Central doesn't serve: the
// SDK is started once per process with the app's channel and then serves remote config; here it
// keeps the application context and channel of the first start.
package com.meta.pandora;

import android.content.Context;
import android.util.Log;

public final class Pandora {

    private static final String TAG = "Pandora";

    private static Context context;
    private static String channel;

    private Pandora() {
    }

    /** Starts the SDK; a second call is logged and ignored, so the first channel stays. */
    public static synchronized void init(Context context, String channel) {
        if (Pandora.context != null) {
            Log.w(TAG, "init twice");
            return;
        }
        Pandora.context = context.getApplicationContext();
        Pandora.channel = channel;
        Log.d(TAG, "inited, channel:" + channel);
    }
}
