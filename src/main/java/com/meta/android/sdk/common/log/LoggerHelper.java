/*
 * Hands out the one Logger instance kept in LogcatLogger's holder.
 */
package com.meta.android.sdk.common.log;

import app.log.logcat.LogcatLogger;

public final class LoggerHelper {

    public static Logger getInstance() {
        return LogcatLogger.LoggerHolder.instance;
    }

}
