/*
 * Wraps ContentResolver.call with retries. A null result leads to up to three attempts separated
 * by 3 ms sleeps, then one final attempt whose result is returned as is, so a provider that keeps
 * returning null is called four times. Any exception ends the whole sequence and yields null.
 */
package app.session;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import ad.core.SdkContext;

public class ProviderCaller {

    /**
     * Uses the SDK's application context, so callers need not supply one.
     */
    public static Bundle call(Uri uri, String method, String arg, Bundle extras) {
        return callWithRetry(SdkContext.getInstance().getApplication(), uri, method, arg, extras);
    }

    // 结果为 null 时重试，最后再调用一次并直接返回其结果
    public static Bundle callWithRetry(
            Context context,
            Uri uri,
            String method,
            String arg,
            Bundle extras) {
        try {
            for (int i = 0; i < 3; i ++) {
                Bundle bundle = context.getApplicationContext().getContentResolver()
                        .call(uri, method, arg, extras);
                if (bundle != null) {
                    return bundle;
                }
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return context.getApplicationContext().getContentResolver()
                    .call(uri, method, arg, extras);
        } catch (Throwable e) {
            return null;
        }
    }

}
