/*
 * Keeps two process-wide EventCenters and routes each listener by event name. The two session
 * action names go to the global center, and every other name goes to the local one. The first
 * session listener also registers a single BroadcastReceiver for both actions with the SDK's
 * application. Each broadcast it receives is dispatched again on the global center under its
 * action, with a null payload.
 */
package ad.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meta.android.sdk.common.log.LoggerHelper;

import ad.core.SdkContext;

public class GlobalNotificationCenter {
    public static final EventCenter localCenter;
    public static final EventCenter globalCenter;

    public static BroadcastReceiver sessionReceiver;

    static {
        localCenter = new EventCenter();
        globalCenter = new EventCenter();
    }

    public static EventCenter getGlobalCenter() {
        return globalCenter;
    }

    /**
     * Synchronized on the class, so concurrent first calls still create and register only one
     * receiver. SdkContext must already hold an application when the first session listener is
     * added.
     */
    public synchronized static void addListener(String what, EventListener listener) {
        if ("com.example.session.start".equals(what) ||
                "com.example.session.end".equals(what)) {
            if (sessionReceiver == null) {
                IntentFilter sessionFilter = new IntentFilter();
                sessionFilter.addAction("com.example.session.start");
                sessionFilter.addAction("com.example.session.end");
                sessionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LoggerHelper.getInstance().d("GlobalNotificationCenter", "session broadcast receiver on receive");
                        getGlobalCenter().dispatch(intent.getAction(), null);
                    }
                };
                SdkContext.getInstance().getApplication().registerReceiver(sessionReceiver, sessionFilter);
            }
            globalCenter.addListener(what, listener);
        } else {
            localCenter.addListener(what, listener);
        }
    }
}
