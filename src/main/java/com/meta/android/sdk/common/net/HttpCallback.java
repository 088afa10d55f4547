/*
 * Receives the outcome of an asynchronous request: a typed result, or an error code and message.
 */
package com.meta.android.sdk.common.net;

/**
 * <p>
 * 请求回调监听
 */
public interface HttpCallback<T> {
    void onSuccess(T response);

    void onFail(int errCode, String msg);
}
