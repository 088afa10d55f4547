// Stand-in for Umeng analytics (com.umeng.analytics), which Maven Central doesn't serve: the SDK
// times each page between onResume and onPause; here the time is measured and logged.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

public final class MobclickAgent {

    private static final Map<Context, Long> resumedAt = new WeakHashMap<>();

    private MobclickAgent() {
    }

    public static synchronized void onResume(Context context) {
        resumedAt.put(context, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        Long start = resumedAt.remove(context);
        if (start != null) {
            Log.d("MobclickAgent", context.getClass().getSimpleName() + " "
                    + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
