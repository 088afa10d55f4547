package com.meta.android.sdk.common.util;

import app.common.util.RetryUtil;

/**
 * 重复执行任务工具类
 */
public final class RepeatTaskUtil {

    private RepeatTaskUtil() {
    }

    public interface FutureTask {
        /**
         * @return 任务是否成功
         */
        boolean run();
    }

    /**
     * Runs the task until it succeeds or has run times times, sleeping interval ms after each
     * failure. The loop is RetryUtil's.
     *
     * @return whether the last run succeeded
     */
    public static boolean doWhileRetry(FutureTask task, int times, long interval) {
        return RetryUtil.retry(task::run, times, interval);
    }
}
