/*
 * Base class for a unit of work whose outcome is broadcast to registered AdTask listeners. start
 * moves the task from INIT to RUNNING and calls the subclass's execute. The subclass then reports
 * through onSuccess, onFailed or cancel. Each of these sets state and, through the shared
 * notifier, posts listener callbacks to the calling thread's Looper. Because the notifier is
 * created only once, only the first of those three calls notifies listeners, and later ones change
 * state alone.
 */
package app.task.queue;

import com.meta.android.jerry.task2.AdTask;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class Task {
    public static final String TAG = "d";

    public final List<AdTask> listeners = new ArrayList<>();
    public RepeatTimer notifier;
    public AdTask.TaskState state;

    public Task() {
        this.state = AdTask.TaskState.INIT;
    }

    public static List getListeners(Task task) {
        return task.listeners;
    }

    public abstract void execute();

    public final void start() {
        // The task runs only from INIT, so a second start, or a start after an outcome, does
        // nothing.
        if (state == AdTask.TaskState.INIT) {
            state = AdTask.TaskState.RUNNING;
            execute();
        }
    }

    public synchronized void addListener(AdTask listener) {
        // The same listener registered twice is kept once and notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public AdTask.TaskState getState() {
        return state;
    }

    public synchronized void removeListener(AdTask listener) {
        listeners.remove(listener);
        // A task that nobody listens to cancels itself. This also happens when the listener passed
        // in was not registered but the list is already empty.
        if (listeners.isEmpty()) {
            cancel();
        }
    }

    public void onSuccess() {
        LoggerHelper.getInstance().d(TAG, "task execute success");
        state = AdTask.TaskState.SUCCESS;
        // A notifier already created by an earlier outcome blocks this one from posting, so
        // listeners never receive two outcomes.
        if (notifier == null) {
            notifier = new RepeatTimer();
            notifier.post(new Runnable() {
                @Override
                public void run() {
                    // The snapshot lets listeners add or remove themselves during the callback
                    // without disturbing the loop.
                    for (AdTask listener : new ArrayList<>(listeners)) {
                        listener.succeed();
                    }
                }
            });
        }
    }

    public void onFailed(final AdErrorBuilder error) {
        LoggerHelper.getInstance().d(TAG, "task execute failed");
        state = AdTask.TaskState.FAILED;
        if (notifier == null) {
            notifier = new RepeatTimer();
            notifier.post(new Runnable() {
                @Override
                public void run() {
                    for (AdTask listener : new ArrayList<>(listeners)) {
                        listener.fail(error);
                    }
                }
            });
        }
    }

    public void cancel() {
        LoggerHelper.getInstance().d(TAG, "task execute cancel");
        state = AdTask.TaskState.CANCELED;
        if (notifier == null) {
            notifier = new RepeatTimer();
            notifier.post(new Runnable() {
                @Override
                public void run() {
                    for (AdTask listener : new ArrayList<>(listeners)) {
                        listener.cancel();
                    }
                }
            });
        }
    }
}
