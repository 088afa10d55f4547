// Stand-in for TalkingData's ad-tracking (CPA) SDK (com.tendcloud.appcpa), which Maven Central doesn't serve:
// the SDK reports installs, deep links, logins and custom events to its own service; here each is logged.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public final class TalkingDataAppCpa {

    private static final String TAG = "TalkingDataAppCpa";

    private TalkingDataAppCpa() {
    }

    public static void init(Context context, String appKey, String channel) {
        Log.d(TAG, "init " + appKey + " " + channel);
    }

    public static void onReceiveDeepLink(String link) {
        Log.d(TAG, "deep link " + link);
    }

    public static void onLogin(String account) {
        Log.d(TAG, "login " + account);
    }

    public static void onCustEvent1() {
        Log.d(TAG, "custom event 1");
    }
}
