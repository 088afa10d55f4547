package app.common.util;

import android.os.SystemClock;

/**
 * 重试工具类
 *
 */

public final class RetryUtil {

    /**
     * 重试任务接口
     */
    public interface RetryTask {
        /**
         * 执行任务
         *
         * @return 任务是否成功
         */
        boolean run();
    }

    /**
     * 重试
     *
     * @param task 任务实现
     * @param retryTimes 重试次数
     * @param retryInterval 重试间隔时间,毫秒
     *
     */
    public static boolean retry(RetryTask task, int retryTimes, long retryInterval) {
        boolean isSuccess;
        do {
            isSuccess = task.run();
            if (!isSuccess && retryInterval > 0L) {
                SystemClock.sleep(retryInterval);
            }
        } while (!isSuccess && --retryTimes > 0);
        return isSuccess;
    }
}
