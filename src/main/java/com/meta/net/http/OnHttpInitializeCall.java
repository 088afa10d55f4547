package com.meta.net.http;

/**
 * A value that the net layer asks the app for when it needs it, e.g. the cache key prefix.
 */
public interface OnHttpInitializeCall<T> {

    T onCall();
}
