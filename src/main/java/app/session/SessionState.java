/*
 * Keeps a process-wide flag recording whether a session is open. init() registers a listener for
 * the session start and end notifications, and that listener updates the flag. The activity
 * callbacks hold the class lock only while handing off to SessionUtils, which posts the real work
 * to the main thread.
 */
package app.session;

import android.app.Activity;

import com.meta.android.sdk.common.log.LoggerHelper;

import ad.events.EventPayload;
import ad.events.EventListener;
import ad.events.GlobalNotificationCenter;
import app.task.queue.RepeatTimer;

public final class SessionState {

    public static final String TAG = "e";

    public volatile static boolean sessionStarted;

    public static RepeatTimer timer;

    public static boolean isSessionStarted() {
        LoggerHelper.getInstance().d(TAG, "isSessionStarted", sessionStarted);
        return sessionStarted;
    }

    /**
     * Must run before isSessionStarted() can reflect anything; until then the flag stays false.
     */
    public static void init() {
        LoggerHelper.getInstance().d(TAG, "init");
        GlobalNotificationCenter.addListener("com.jerry.session.start", eventListener);
        GlobalNotificationCenter.addListener("com.jerry.session.end", eventListener);
    }

    // 记录 session 是否已开始，并取消挂起的 timer
    public static EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String event, EventPayload param) {
            LoggerHelper.getInstance().d(TAG, "onReceive", event);
            // Any event other than the start event, including the end event, clears the flag.
            sessionStarted = "com.jerry.session.start".equals(event);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    };

    public static synchronized void onActivityStart(Activity activity) {
        SessionUtils.onActivityStart(activity);
    }

    public static synchronized void onActivityStop(Activity activity, boolean backPressed) {
        SessionUtils.onActivityStop(activity, backPressed);
    }
}
