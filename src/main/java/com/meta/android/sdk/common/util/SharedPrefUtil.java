package com.meta.android.sdk.common.util;

import android.content.Context;

/**
 * Reads and writes string values of a named SharedPreferences file.
 */
public final class SharedPrefUtil {

    private SharedPrefUtil() {
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Written with apply, so the disk write happens in the background.
     */
    public static void saveString(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
