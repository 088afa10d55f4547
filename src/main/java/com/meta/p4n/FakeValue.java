package com.meta.p4n;

import androidx.annotation.Keep;

@Keep
public class FakeValue {

    /**
     * @param <T> 任意类型
     * @return 返回空
     */
    public static <T> T get() {
        return get0();
    }

    public static <T> T get0() {
        return null;
    }
}
