/*
 * Runs a Runnable on an Android Handler after a delay, optionally repeating at a fixed interval.
 * Each schedule call replaces the current pending wrapper, and a wrapper only does its work while
 * it is still the pending one and the timer is not cancelled. A superseded or cancelled wrapper
 * that is already queued therefore does nothing. The post helpers schedule a single run, with no
 * repeat, on a new Handler.
 */
package app.task.queue;

import android.os.Handler;

public final class RepeatTimer {
    public Handler handler;
    public long interval;
    public boolean repeat;
    public Runnable pending;
    public boolean cancelled;

    public final void schedule(long delay,
                          int interval,
                          boolean repeat,
                          Handler on,
                          final Runnable runnable) {
        this.interval = interval;
        this.repeat = repeat;
        // The earlier wrapper is removed from the old handler before the handler reference is
        // swapped, so it can't fire on the previous thread.
        if (handler != null && pending != null)
            handler.removeCallbacks(pending);
        this.handler = on;
        this.cancelled = false;
        pending = new Runnable() {
            @Override
            public void run() {
                // The identity check means only the most recently scheduled wrapper acts. A stale
                // one that was already dequeued exits without running or reposting.
                if (!cancelled && pending == this) {
                    runnable.run();
                    // Repeat settings are read from the timer's current state.
                    if (RepeatTimer.this.repeat)
                        handler.postDelayed(this, RepeatTimer.this.interval);
                }
            }
        };
        handler.postDelayed(pending, delay);
    }

    public void post(Runnable runnable) {
        // new Handler() binds to the calling thread's Looper, so callers must be on a thread with
        // a Looper and the runnable runs back on that thread.
        postOn(runnable, new Handler(), 0);
    }

    public void postDelayed(Runnable runnable, long delayInMillis) {
        postOn(runnable, new Handler(), delayInMillis);
    }

    public void postOn(final Runnable runnable, Handler on, long delayInMillis) {
        schedule(delayInMillis, 0, false, on, runnable);
    }

    public static Handler getHandler(RepeatTimer i) {
        return i.handler;
    }

    public static long getInterval(RepeatTimer i) {
        return i.interval;
    }

    public static boolean isRepeat(RepeatTimer i) {
        return i.repeat;
    }

    public static Runnable getPending(RepeatTimer i) {
        return i.pending;
    }

    public void cancel() {
        cancelled = true;
        if (handler != null && pending != null)
            handler.removeCallbacks(pending);
        // Clearing pending also makes any copy still queued fail the identity check in run.
        pending = null;
    }

    public static boolean isCancelled(RepeatTimer i) {
        return i.cancelled;
    }
}
