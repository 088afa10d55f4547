// Stand-in for the GeTui GInsight SDK (com.getui.gis.sdk), which Maven Central doesn't serve: the
// SDK gives the device an id (giuid) for its user portrait; here the id is made once per install
// and kept in the app's SharedPreferences.
package com.getui.gis.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gis.sdk.listener.IGInsightEventListener;

import java.util.UUID;

public final class GInsightManager {

    private static final GInsightManager INSTANCE = new GInsightManager();
    private static final String PREFS = "getui_ginsight";
    private static final String KEY_GIUID = "giuid";

    private String installChannel;

    private GInsightManager() {
    }

    public static GInsightManager getInstance() {
        return INSTANCE;
    }

    public void setInstallChannel(String channel) {
        installChannel = channel;
    }

    /** Answers the listener at once with this install's giuid, or with the error that stopped it. */
    public void init(Context context, IGInsightEventListener listener) {
        String giuid;
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            giuid = prefs.getString(KEY_GIUID, null);
            if (giuid == null) {
                giuid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_GIUID, giuid).apply();
            }
        } catch (RuntimeException e) {
            listener.onError(String.valueOf(e.getMessage()));
            return;
        }
        listener.onSuccess(giuid);
    }
}
