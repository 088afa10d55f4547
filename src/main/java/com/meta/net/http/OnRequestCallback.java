package com.meta.net.http;

import com.meta.net.http.exception.HttpBaseException;

/**
 * The answer to one HttpRequest, delivered on the main thread. onCache gets a stored copy when the
 * request has a cache policy; onFinish runs after onSuccess or onFailed.
 */
public abstract class OnRequestCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailed(HttpBaseException e);

    public void onCache(T t) {
    }

    public void onFinish() {
    }
}
