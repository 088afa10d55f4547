package com.meta.android.sdk.common.util;

import android.os.AsyncTask;

/**
 * 后台任务工具类
 */
public final class AsyncTaskUtil {

    private AsyncTaskUtil() {
    }

    /**
     * Runs the task on AsyncTask's shared thread pool, so tasks run side by side rather than one
     * after another.
     */
    public static void executeParallel(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }
}
