/*
 * Names activity moments, each with a numeric code and a keyword. get turns a code back into its
 * constant, and isTiming tests whether this constant covers another one.
 */
package com.meta.p4n.tags.enums.delegate;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public enum ActivityTiming {

    ALL(0, "all"),

    CREATE(3, "create"),
    START(4, "start"),
    STOP(5, "stop"),
    RESUME(6, "resume"),
    PAUSE(7, "pause"),
    DESTROY(8, "destroy"),
    SAVE_INSTANCE_STATE(9, "saveInstanceState"),
    ;

    public final int code;
    public final String keyWord;

    ActivityTiming(int code, String keyWord) {
        this.code = code;
        this.keyWord = keyWord;
        // An enum constructor cannot use the enum's own static fields, so the lookup map lives in
        // the nested Inner class, which is initialized on the first put. get returns null for an
        // unregistered code.
        Inner.map.put(code, this);
    }

    public static ActivityTiming get(final int key) {
        return Inner.map.get(key);
    }

    /**
     * Only this constant's code is checked against ALL: ALL.isTiming(STOP) is true,
     * STOP.isTiming(ALL) is false and START.isTiming(STOP) is false.
     */
    public boolean isTiming(final ActivityTiming timing) {
        return code == ALL.code || code == timing.code;
    }

    @Keep
    public static class Inner {
        @SuppressLint("UseSparseArrays")
        public static final Map<Integer, ActivityTiming> map = new HashMap<>();
    }
}
