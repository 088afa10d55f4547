/*
 * Runs load tasks on a queue with a given thread count and tells one listener when the queue is
 * done. That happens when no tasks remain, when a timeout fires, or at once for a zero timeout.
 * scheduleDispatch sets the listener, resets the timer and starts dispatching. removeTask checks
 * after each removal whether the queue has emptied.
 */
package ads.preload.task;

import app.task.queue.RepeatTimer;
import app.task.queue.TaskQueue;
import com.meta.android.jerry.task2.AdTask;
import com.meta.android.sdk.common.log.LoggerHelper;

public class LoadTaskDispatcher extends TaskQueue {
    public static final String TAG6 = "c";
    public Listener listener;
    /**
     * At most one timer is live; it is cancelled on each new schedule and on every notification.
     */
    public RepeatTimer timer;

    public LoadTaskDispatcher(int threadCount) {
        super(threadCount, false);

        LoggerHelper.getInstance().d(TAG6, "create AdsLoadTaskDispatcher", this, threadCount);
    }

    public interface Listener {
        void onDispatchFinished();
    }

    @Override
    public void removeTask(AdTask task) {
        super.removeTask(task);
        // The last removal that leaves zero tasks notifies the listener, which also cancels any
        // pending timeout.
        if (onRoundEnd() == 0) {
            notifyListener();
        }
    }

    /**
     * Example: timeout 500 posts a timer and dispatches; timeout 0 drops pending tasks, notifies,
     * then dispatches; a negative timeout only dispatches, so notice comes from removeTask. An
     * already empty queue notifies without dispatching.
     */
    public void scheduleDispatch(long timeout, Listener listener) {
        this.listener = listener;
        if (timer != null) {
            timer.cancel();
        }
        if (onRoundEnd() == 0) {
            notifyListener();
        } else {
            if (timeout > 0) {
                timer = new RepeatTimer();
                timer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pending tasks are dropped before the listener hears of the timeout.
                        cleanPendingTask();
                        onTimerFired(LoadTaskDispatcher.this);
                    }
                }, timeout);
            } else if (timeout == 0) {
                cleanPendingTask();
                notifyListener();
                // Cleared so that later removals do not notify this listener again after the
                // immediate notice.
                if (this.listener == listener) {
                    this.listener = null;
                }
            }
            dispatch();
        }
    }

    public static void onTimerFired(LoadTaskDispatcher dispatcher) {
        dispatcher.notifyListener();
    }

    public final void notifyListener() {
        if (timer != null) {
            timer.cancel();
        }
        if (listener != null) {
            listener.onDispatchFinished();
        }
    }
}
