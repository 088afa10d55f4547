/*
 * A singleton receiver tells its listeners about each connectivity broadcast. addListener stores
 * the listener and then tries to register. Registration happens once, on the first add made after
 * SdkContext has an application. Broadcasts then reach onReceive on the main thread, which calls
 * each listener in the order they were added.
 */
package ad.placement.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.core.SdkContext;

/**
 * Tells its listeners about every connectivity broadcast. It registers itself on the SDK's
 * application when the first listener is added; listeners check the network themselves.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String TAG = "h";

    public interface Listener {
        void onNetworkChanged();
    }

    private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();

    public static NetworkChangeReceiver getInstance() {
        return INSTANCE;
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * This is guarded by the synchronized register, so two adds racing cannot register the
     * receiver twice. Nothing here unregisters it.
     */
    private boolean registered;

    private NetworkChangeReceiver() {
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // register is tried on every add. An add made before the application exists leaves the
        // receiver unregistered until a later add.
        register();
    }

    private synchronized void register() {
        Context application = SdkContext.getInstance().getApplication();
        if (!registered && application != null) {
            application.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerHelper.getInstance().d(TAG, "onReceive", intent.getAction());
        // Listeners get no intent or network state. Each one is called on every broadcast,
        // whatever the connectivity change was.
        for (Listener listener : listeners) {
            listener.onNetworkChanged();
        }
    }
}
