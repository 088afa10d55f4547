// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which Maven Central doesn't serve: the
// SDK keeps the app key and channel and gives the device an id (UMID); here the id is made once
// per install and kept in the app's SharedPreferences.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String PREFS = "umeng_common";
    private static final String KEY_UMID = "umid";

    private static String appKey;
    private static String channel;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        getUMIDString(context);
    }

    public static String getUMIDString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String umid = prefs.getString(KEY_UMID, null);
        if (umid == null) {
            umid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UMID, umid).apply();
        }
        return umid;
    }
}
