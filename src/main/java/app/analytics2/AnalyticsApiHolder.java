/*
 * Lazily creates one AnalyticsApi service through HttpInitialize for the analytics HTTP type and
 * returns that same instance on every later call.
 */
package app.analytics2;

import com.meta.analytics.constant.AnalyticsApi;
import com.meta.net.http.HttpInitialize;
import com.meta.net.http.core.HttpCore;

public class AnalyticsApiHolder {

    public static volatile AnalyticsApi analyticsApi;

    public static AnalyticsApi getAnalyticsApi() {
        if (analyticsApi == null) {
            synchronized (AnalyticsApiHolder.class) {
                // Double-checked locking: the volatile field makes the unlocked first check see a
                // fully built service, and this second check stops two threads from both creating
                // one.
                if (analyticsApi == null) {
                    analyticsApi = HttpInitialize.createService(AnalyticsApi.class, HttpCore.HttpType.Analytics);
                }
            }
        }
        return analyticsApi;
    }
}
