/*
 * Reports whether an Activity is destroyed or finishing.
 */
package app.common.util;

import android.app.Activity;

/**
 * 类说明：校验Activity状态
 *
 */
public final class ActivityUtil {
    /**
     * 校验Activity是否DestroyedOrFinishing
     *
     * @return true：DestroyedOrFinishing false:没有
     */
    public static boolean isDestroyedOrFinishing(Activity activity) {
        // A null activity counts as neither, so callers get false.
        if (activity == null) {
            return false;
        }
        return activity.isDestroyed() || activity.isFinishing();
    }
}
