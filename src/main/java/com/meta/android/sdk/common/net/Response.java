package com.meta.android.sdk.common.net;

/**
 * <p>
 * 响应体定义
 */
public interface Response<T> {
    /**
     * code
     */
    int getReturnCode();

    /**
     * msg
     */
    String getReturnMsg();

    /**
     * data
     */
    T getData();
}
