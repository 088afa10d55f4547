/*
 * Detects a home-key press by listening for the system's close-system-dialogs broadcast and
 * checking its "reason" extra. register() clears the flag and attaches a receiver to the
 * application context, and unregister() detaches it. Between those calls, isHomeKeyPressed()
 * reports whether a home-key broadcast has arrived since the last register().
 */
package app.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meta.android.sdk.common.log.LoggerHelper;

public class HomeKeyWatcher {

    public static final String TAG = "d";

    public Context                    context;
    public BroadcastReceiver          receiver;
    public IntentFilter               filter;
    /**
     * Written by the receiver callback and read through isHomeKeyPressed(); it stays true until
     * the next register() clears it.
     */
    public boolean                    homeKeyPressed;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void unregister() {
        if (receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Nulling the reference makes the next register() build a fresh receiver.
            receiver = null;
        }
    }

    public void register() {
        // Reset on every register(), so a home press from an earlier session does not carry over.
        homeKeyPressed = false;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() != null
                            && intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                        LoggerHelper.getInstance().d(TAG, "home key press down");
                        String reason = intent.getStringExtra("reason");
                        // Other close reasons leave the flag untouched; only the exact "homekey"
                        // value sets it.
                        if (reason != null
                                && reason.equals("homekey")) {
                            homeKeyPressed = true;
                        }
                    }
                }
            };
        }

        try {
            context.getApplicationContext().registerReceiver(receiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isHomeKeyPressed() {
        return homeKeyPressed;
    }
}
