package com.meta.android.sdk.common.util;

/**
 * 字符串工具类
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * null becomes "", any other value is returned as it is.
     */
    public static String handleNullToEmptyString(String s) {
        return s == null ? "" : s;
    }
}
