/*
 * Process-wide key/value store backed by one static HashMap. s stores, g reads and casts, and c
 * removes; each method catches any Throwable and prints it.
 */
package com.meta.android.jerry.protocol.base;

import java.util.HashMap;
import java.util.Map;

public class DataHub {

    /**
     * volatile covers only the map reference; the HashMap itself has no synchronization.
     */
    public volatile static Map<String, Object> cache = new HashMap<>();

    public static void s(String key, Object data) {
        try {
            cache.put(key, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T g(String key) {
        try {
            // The cast to T is unchecked, so a wrong type surfaces as a ClassCastException at the
            // caller's assignment, outside this try; a missing key gives null.
            return (T) cache.get(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void c(String key) {
        try {
            cache.remove(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
