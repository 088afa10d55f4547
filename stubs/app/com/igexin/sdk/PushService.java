// Stand-in for the GeTui push SDK's PushService (com.igexin.sdk), which Maven Central doesn't serve:
// the SDK's own service, which the app subclasses; it does nothing here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
