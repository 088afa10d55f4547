package com.meta.net.http;

import com.meta.net.http.exception.HttpBaseException;

/**
 * A callback for callers that only want the result: failures are ignored unless onFailed is
 * overridden.
 */
public abstract class SimpleCallback<T> extends OnRequestCallback<T> {

    @Override
    public void onFailed(HttpBaseException e) {
    }
}
