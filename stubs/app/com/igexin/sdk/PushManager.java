// Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk), which Maven Central doesn't serve.
// initialize gives the install a client id (made once, kept in the app's SharedPreferences) and hands
// it to the app's GTIntentService subclass, the service the manifest declares for the action below;
// deliverMessage hands it a passthrough message, as the SDK does for one that its servers push.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.List;
import java.util.UUID;

public final class PushManager {

    /** The action of the app's GTIntentService in the manifest. */
    public static final String ACTION_INTENT_SERVICE = "com.igexin.sdk.action.PUSHINTENTSERVICE";

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private boolean on;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Hands the install's client id to the app's service on the main thread's next turn. */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        final String clientId = cid;
        new Handler(Looper.getMainLooper()).post(() -> {
            GTIntentService service = service();
            if (service != null) {
                service.onReceiveClientId(this.context, clientId);
            }
        });
    }

    public void turnOnPush(Context context) {
        on = true;
    }

    public void turnOffPush(Context context) {
        on = false;
    }

    /** A passthrough message reaches the app's service while push is initialized and on. */
    public boolean deliverMessage(String taskId, String payload) {
        GTIntentService service = on ? service() : null;
        if (service == null) {
            return false;
        }
        GTTransmitMessage msg = new GTTransmitMessage(payload.getBytes());
        msg.setTaskId(taskId);
        msg.setPkgName(context.getPackageName());
        msg.setClientId(context.getSharedPreferences("getui_push", Context.MODE_PRIVATE).getString("cid", null));
        service.onReceiveMessageData(context, msg);
        return true;
    }

    private GTIntentService service() {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(ACTION_INTENT_SERVICE).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found.isEmpty()) {
            return null;
        }
        try {
            return (GTIntentService) Class.forName(found.get(0).serviceInfo.name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
