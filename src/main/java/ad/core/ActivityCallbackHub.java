/*
 * A process-wide singleton passes activity events to its listeners. addListener registers each
 * listener once, and dispatch calls every registered listener in the order they were added, on the
 * caller's thread, with the activity and the event code.
 */
package ad.core;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the activity events seen by ActivityLifecycleTracker to every listener: event type 2 when
 * an activity is resumed.
 */
public final class ActivityCallbackHub {

    public interface ActivityListener {
        void onActivityEvent(Activity activity, int eventType);
    }

    private static final ActivityCallbackHub INSTANCE = new ActivityCallbackHub();

    public static ActivityCallbackHub getInstance() {
        return INSTANCE;
    }

    /**
     * The copy-on-write list lets dispatch iterate while another thread adds a listener. A
     * dispatch that is running sees the list as it was when its loop began.
     */
    private final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();

    private ActivityCallbackHub() {
    }

    public void addListener(ActivityListener listener) {
        // Null is ignored, and so is a listener already present by equals. This keeps each
        // listener to one call per dispatch.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void dispatch(Activity activity, int eventType) {
        for (ActivityListener listener : listeners) {
            listener.onActivityEvent(activity, eventType);
        }
    }
}
