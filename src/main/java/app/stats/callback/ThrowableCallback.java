/*
 * Single-method callback that is handed a Throwable to handle.
 */
package app.stats.callback;

/**
 * 异常处理回调接口。
 */
public interface ThrowableCallback {
    void onError(Throwable throwable);
}
