/*
 * Same code-and-keyword pattern as ActivityTiming, for moments around application creation, with
 * get and isTiming behaving the same way.
 */
package com.meta.p4n.tags.enums.delegate;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public enum ApplicationTiming {

    ALL(0, "all"),

    BEFORE_CREATED(1, "before"),
    AFTER_CREATED(2, "after"),
    ;

    public final int code;
    public final String keyWord;

    ApplicationTiming(int code, String keyWord) {
        this.code = code;
        this.keyWord = keyWord;
        // The constant is registered through Inner because an enum constructor cannot use this
        // enum's own static map field; an unknown code passed to get returns null.
        Inner.map.put(code, this);
    }

    public static ApplicationTiming get(final int key) {
        return Inner.map.get(key);
    }

    /**
     * ALL.isTiming(AFTER_CREATED) is true, but BEFORE_CREATED.isTiming(ALL) is false, because only
     * this constant is allowed to act as ALL.
     */
    public boolean isTiming(final ApplicationTiming timing) {
        return code == ALL.code || code == timing.code;
    }

    @Keep
    public static class Inner {
        @SuppressLint("UseSparseArrays")
        public static final Map<Integer, ApplicationTiming> map = new HashMap<>();
    }
}
