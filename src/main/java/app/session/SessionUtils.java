/*
 * Forwards activity start and stop notifications to a content provider addressed by this app's
 * package. Each one posts a ContentResolver call to the main thread through ProviderCaller. Each
 * call names a method string, and the stop call also carries the back-press flag in its extras.
 * The returned Bundle is ignored, so a failed call leaves no trace beyond the null ProviderCaller
 * produces. Log lines before and after each call record the activity and thread id around the
 * provider round trip.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.meta.android.sdk.common.log.LoggerHelper;

import ad.core.SdkContext;
import app.threading.ThreadManager;

public class SessionUtils {

    public static void onActivityStart(final Activity activity) {
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                LoggerHelper.getInstance().i(
                        "CommonSessionUtils",
                        "--------- onActivityStart() start, activity = ",
                        activity,
                        ", thread id = ",
                        Thread.currentThread().getId());

                // Runs synchronously on the main thread, so the closing log line appears only
                // after every retry has finished.
                ProviderCaller.call(
                        getSessionUri(SdkContext.getInstance().getApplication()),
                        "METHOD_ON_ACTIVITY_START",
                        null,
                        null);

                LoggerHelper.getInstance().i(
                        "CommonSessionUtils",
                        "--------- onActivityStart() end, activity = ",
                        activity,
                        ", thread id = ",
                        Thread.currentThread().getId());
            }
        });
    }

    /**
     * Works like onActivityStart, but sends the stop method along with whether the user pressed
     * back.
     */
    public static void onActivityStop(final Activity activity, final boolean backPressed) {
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                LoggerHelper.getInstance().i(
                        "CommonSessionUtils",
                        "--------- onActivityStop() start, activity = ",
                        activity,
                        ", thread id = ",
                        Thread.currentThread().getId());

                Bundle bundle = new Bundle();
                // The flag travels in the extras under this key; the string argument of the call
                // stays null.
                bundle.putBoolean("EXTRA_IS_BACK_PRESSED", backPressed);

                ProviderCaller.call(
                        getSessionUri(SdkContext.getInstance().getApplication()),
                        "METHOD_ON_ACTIVITY_STOP",
                        null,
                        bundle);

                LoggerHelper.getInstance().i(
                        "CommonSessionUtils",
                        "--------- onActivityStop() end, activity = ",
                        activity,
                        ", thread id = ",
                        Thread.currentThread().getId());
            }
        });
    }

    public static Uri getSessionUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".jerry_ads_common");
    }
}
