package com.meta.net.http.core;

/**
 * The texts that failed requests carry in HttpBaseException.errorMsg.
 */
public final class ErrorMessage {

    public static final String MESSAGE_NET_ERROR = "网络连接失败，请检查网络后重试";

    public static final String MESSAGE_SYSTEM_ERROR = "系统错误，请稍后重试";

    /** Followed by the error code, e.g. "系统错误，错误码：500". */
    public static final String MESSAGE_SYSTEM_ERROR_AND_CODE = "系统错误，错误码：";
}
