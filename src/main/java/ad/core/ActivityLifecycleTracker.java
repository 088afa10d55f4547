package ad.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.session.SessionState;

/**
 * Registered on the application by JerryAgent. Every lifecycle callback goes to
 * ActivityCallbackHub as one of the event types below; starts and stops also go to SessionState.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static final int EVENT_CREATED = 0;
    public static final int EVENT_STARTED = 1;
    public static final int EVENT_RESUMED = 2;
    public static final int EVENT_PAUSED = 3;
    public static final int EVENT_STOPPED = 4;
    public static final int EVENT_SAVE_INSTANCE_STATE = 5;
    public static final int EVENT_DESTROYED = 6;

    private static class InstanceHolder {
        private static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();

        public static ActivityLifecycleTracker getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityLifecycleTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    private ActivityLifecycleTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityCallbackHub.getInstance().dispatch(activity, EVENT_CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SessionState.onActivityStart(activity);
        ActivityCallbackHub.getInstance().dispatch(activity, EVENT_STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityCallbackHub.getInstance().dispatch(activity, EVENT_RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityCallbackHub.getInstance().dispatch(activity, EVENT_PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A finishing activity is the one the user backed out of.
        SessionState.onActivityStop(activity, activity.isFinishing());
        ActivityCallbackHub.getInstance().dispatch(activity, EVENT_STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ActivityCallbackHub.getInstance().dispatch(activity, EVENT_SAVE_INSTANCE_STATE);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityCallbackHub.getInstance().dispatch(activity, EVENT_DESTROYED);
    }
}
