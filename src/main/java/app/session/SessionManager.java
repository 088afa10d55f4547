/*
 * Counts started activities to decide when a user session begins and ends, and announces each
 * transition as a package-scoped broadcast. Start and stop callbacks are posted to the main
 * thread, which serializes the counter updates. The first start registers the home-key watcher and
 * sends the start event. When the count returns to zero, a home or back press ends the session at
 * once. Otherwise the session is left open if the app is reported running, or a delayed forced end
 * is scheduled that a later start cancels.
 */
package app.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meta.android.jerry.protocol.base.TorteRio;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.util.ProcessUtil;

import java.util.concurrent.atomic.AtomicInteger;

import ad.core.SdkContext;
import app.task.queue.RepeatTimer;
import app.threading.ThreadManager;

public final class SessionManager {

    public static final String TAG = "a";

    @SuppressLint("StaticFieldLeak")
    public volatile static SessionManager instance;
    /**
     * Number of activities started but not yet stopped; the clamp in onActivityStop keeps it at
     * zero or above.
     */
    public AtomicInteger    activityCount = new AtomicInteger(0);
    public HomeKeyWatcher   homeKeyWatcher;
    public Context          context;
    /**
     * Replaced each time a delayed end is scheduled; onActivityStart and endSession cancel
     * whichever instance is current.
     */
    public RepeatTimer      timer;

    /**
     * Double-checked locking on the volatile field builds one instance from the SDK application
     * context on first use.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager(SdkContext.getInstance().getApplication());
                }
            }
        }

        return instance;
    }

    public SessionManager(Context context) {
        this.context = context;
        homeKeyWatcher = new HomeKeyWatcher(context);
        timer = new RepeatTimer();
    }

    public void onActivityStart(final Activity activity) {
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                LoggerHelper.getInstance().d(TAG, "onActivityStart", activity);

                try {
                    // Cancelling first drops any pending delayed end, so returning within the
                    // delay keeps the current session alive.
                    timer.cancel();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Checked before the increment, so only the move from zero to one starts a
                // session. For example, opening a second activity over the first sees 1 here,
                // skips the start, and the count goes to 2.
                if (activityCount.get() == 0) {
                    homeKeyWatcher.register();
                    startSession();
                }
                activityCount.incrementAndGet();
            }
        });
    }

    public void onActivityStop(final Activity activity, final boolean backPressed) {
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                LoggerHelper.getInstance().d(TAG, "onActivityStop", activity);

                activityCount.decrementAndGet();

                // Clamps the counter when stops outnumber starts; left at -1, the next start would
                // see a non-zero count and skip startSession.
                if (activityCount.get() < 0) {
                    activityCount.set(0);
                }

                if (activityCount.get() == 0) {
                    // A home or back press with no activities left is treated as the user leaving,
                    // so the session ends without the delay.
                    if (homeKeyWatcher.isHomeKeyPressed() || backPressed) {
                        homeKeyWatcher.unregister();
                        endSession();
                    } else {
                        // If the app is reported running, nothing is ended or scheduled here.
                        if (ProcessUtil.isAppRunning(SdkContext.getInstance().getApplication(), TorteRio.p())) {
                            LoggerHelper.getInstance().d(TAG, "app is running");
                        } else {
                            try {
                                // 使用timer把结束session的决定延迟
                                // onActivityStart 的时候把 timer cancel 掉
                                timer.cancel();
                                // A fresh timer replaces the cancelled one. After 10000 ms (10 s)
                                // the end is posted to the main thread and runs only if no activity started.
                                timer = new RepeatTimer();
                                timer.postOn(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoggerHelper.getInstance().d(TAG, "session end timeout");
                                        ThreadManager.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Re-checked on the main thread because an activity
                                                // may have started between the timer firing and this
                                                // runnable running.
                                                if (activityCount.get() == 0) {
                                                    forceEndSession();
                                                }
                                            }
                                        });
                                    }
                                }, ThreadManager.getInstance().getWorkHandler(), 10000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    public final void startSession() {
        LoggerHelper.getInstance().d(TAG, "startSession");
        sendSessionEvent("com.jerry.session.start");
    }

    public final void forceEndSession() {
        LoggerHelper.getInstance().d(TAG, "forceEndSession");
        // Resetting the counter makes the next start count as the first and begin a new session.
        activityCount.set(0);
        homeKeyWatcher.unregister();
        endSession();
    }

    public final void endSession() {
        LoggerHelper.getInstance().d(TAG, "endSession");
        sendSessionEvent("com.jerry.session.end");

        try {
            // Stops a delayed end that is already scheduled from firing after the session has
            // ended.
            timer.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void sendSessionEvent(String action) {
        try {
            LoggerHelper.getInstance().d(TAG, "sessionEvent", action);

            Intent intent = new Intent(action);
            // Restricting the broadcast to this package limits delivery to receivers in the same
            // app.
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.sendBroadcast(intent);
        }  catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
